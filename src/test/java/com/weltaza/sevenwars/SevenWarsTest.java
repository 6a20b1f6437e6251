/*
 * Plays the game activity with no real screen. launch() builds it, takes the panel from its layout
 * and seeds the panel's Random with 7 so play repeats each run. Each onDraw call through frames()
 * is treated as one game frame, and taps are given in frame points that the panel scales back. The
 * tests set and read the panel's private fields by reflection; game_status is 0 on the picker, 1
 * in play, 2 at game over and 9 when paused, as the asserts show. They also check the saved
 * preferences and MyApp's static settings.
 */
package com.weltaza.sevenwars;

import static com.weltaza.sevenwars.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SevenWarsTest {
	private ActivityController<SevenWars> game;
	private SevenWars.Panel panel;

	private void launch(ActivityController<SevenWars> controller) {
		game = controller.setup();
		panel = (SevenWars.Panel) game.get().rl.getChildAt(0);
		panel.rand = new Random(7); // every dive, offset and invader shot is the same each run
	}

	private void launch() {
		launch(Robolectric.buildActivity(SevenWars.class));
	}

	/** Starts war 1 from the picker, as a player's tap on its tile does. */
	private void play() {
		launch();
		// (100, 200) lies on war 1's tile in the picker, and (350, 200) on war 2's.
		tap(panel, 100, 200);
	}

	private void shoot() {
		// (400, 720) is the fire button while fireButton is 1; 45 frames let the shot climb to the
		// wave.
		tap(panel, 400, 720);
		frames(panel, 45);
	}

	/**
	 * Counts pixels in the box from (left, top) up to but not including (right, bottom) whose red
	 * is above 150 and green below 60, so red text is found without matching an exact colour.
	 */
	private static int redPixels(Bitmap frame, int left, int top, int right, int bottom) {
		int n = 0;
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (Color.red(frame.getPixel(x, y)) > 150 && Color.green(frame.getPixel(x, y)) < 60) n++;
		return n;
	}

	@Test
	public void launchShowsTheWarPickerWithTheSavedSettings() {
		// launch loads sound, fire, tilt, mw and hs into MyApp's soundOn, fireButton, tiltOn,
		// maxwar and hiscore.
		prefs().edit().putBoolean("sound", false).putInt("fire", 0).putBoolean("tilt", true).putInt("mw", 3).putInt("hs", 1234).commit();
		launch();
		assertFalse(MyApp.soundOn);
		assertEquals(0, MyApp.fireButton);
		assertTrue(MyApp.tiltOn);
		assertEquals(3, MyApp.maxwar);
		assertEquals(1234, MyApp.hiscore);
		assertEquals(0, num(panel, "game_status"));
		frames(panel, 1);
		Bitmap frame = (Bitmap) get(panel, "frame1");
		assertNotEquals(Color.BLACK, frame.getPixel(100, 160)); // war 1's label
		assertNotEquals(Color.BLACK, frame.getPixel(100, 230)); // war 1's picture
		assertNotEquals(Color.BLACK, frame.getPixel(60, 750)); // the settings icon
	}

	@Test
	public void aTapStartsOnlyAnUnlockedWarAtItsLevel() {
		launch();
		tap(panel, 350, 200); // war 2 is still locked
		tap(panel, 450, 780); // outside every tile
		assertEquals(0, num(panel, "game_status"));
		// No activity starts either, so neither tap reached the settings icon.
		assertNull(shadowOf(game.get()).getNextStartedActivity());
		tap(panel, 100, 200);
		assertEquals(1, num(panel, "game_status"));
		assertEquals(1, num(panel, "war"));
		assertEquals(1, num(panel, "level"));

		// With mw at 2 saved, war 2 is unlocked, and its tile starts war 2 at level 2.
		prefs().edit().putInt("mw", 2).commit();
		launch();
		tap(panel, 350, 200);
		assertEquals(2, num(panel, "war"));
		assertEquals(2, num(panel, "level"));
	}

	@Test
	public void aHeldArrowSteersUntilItsFingerLifts() {
		play(); // fireButton 1: the arrows are bottom-left
		touch(panel, MotionEvent.ACTION_DOWN, 50, 740);
		frames(panel, 5);
		// From its start at 220, the held left arrow moves the blaster 20 in five frames.
		assertEquals(200, num(panel, "blaster_x"));
		touch(panel, MotionEvent.ACTION_UP, 50, 740);
		frames(panel, 5);
		// Five more frames after the lift leave it at 200, so steering stops with the finger.
		assertEquals(200, num(panel, "blaster_x"));

		prefs().edit().putInt("fire", 0).commit();
		play(); // fireButton 0: the arrows are bottom-right
		touch(panel, MotionEvent.ACTION_DOWN, 440, 740);
		frames(panel, 5);
		assertEquals(240, num(panel, "blaster_x"));
	}

	@Test
	public void withTiltOnTheAccelerometerSteersAndTheArrowsDoNot() {
		ActivityController<SevenWars> controller = Robolectric.buildActivity(SevenWars.class);
		// The accelerometer is added to the shadow SensorManager before launch, so it is there
		// when the activity starts.
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		prefs().edit().putBoolean("tilt", true).commit();
		launch(controller);
		tap(panel, 100, 200);
		touch(panel, MotionEvent.ACTION_DOWN, 50, 740);
		frames(panel, 2);
		// With tilt on, the held arrow leaves the blaster at 220.
		assertEquals(220, num(panel, "blaster_x"));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {2.7f, 0, 9.8f}).setTimestamp(1).build());
		frames(panel, 2);
		assertEquals(204, num(panel, "blaster_x"));
	}

	@Test
	public void aShotThatMeetsAnInvaderScoresSixtyAndRaisesTheHighScore() {
		play();
		tap(panel, 400, 720);
		frames(panel, 2);
		tap(panel, 400, 720); // the first shot is still low, so this one is refused
		frames(panel, 45);
		// One hit scores 60, which MyApp.hiscore takes at once; shot_count 1 shows that the
		// refused tap was not counted.
		assertEquals(60, num(panel, "score"));
		assertEquals(60, MyApp.hiscore);
		assertEquals(1, num(panel, "shot_count"));
		assertEquals(1, num(panel, "hit_count"));
	}

	@Test
	public void everySixThousandPointsBringALifeUpToFour() {
		play();
		set(panel, "score", 5940);
		shoot();
		assertEquals(6000, num(panel, "score"));
		assertEquals(4, num(panel, "lives"));
		set(panel, "score", 11940);
		shoot();
		assertEquals(12000, num(panel, "score"));
		assertEquals(4, num(panel, "lives"));
	}

	@Test
	public void anInvaderBulletThatMeetsTheBlasterHitsIt() {
		play();
		((int[]) get(panel, "invader_bullet_status"))[0] = 1;
		((int[]) get(panel, "invader_bullet_x"))[0] = 240;
		((int[]) get(panel, "invader_bullet_y"))[0] = 630;
		((int[]) get(panel, "invader_bullet_speed_y"))[0] = 5;
		// Bullet slot 0 at (240, 630), moving down 5, meets the blaster within this one frame.
		frames(panel, 1);
		assertEquals(1, num(panel, "playerhit"));
	}

	@Test
	public void anInvaderThatMeetsTheLoadedBulletExplodesWithoutCostingALife() {
		play();
		((int[]) get(panel, "invader_state"))[0] = 1; // diving over the bullet drawn at blaster_x+23
		((int[]) get(panel, "invader_x"))[0] = 220;
		((int[]) get(panel, "to_x"))[0] = 220;
		((int[]) get(panel, "invader_y"))[0] = 610;
		((int[]) get(panel, "to_y"))[0] = 900;
		// An invader_state of 100 or more follows the collision; playerhit 0 and 3 lives show that
		// the blaster was not hit.
		frames(panel, 1);
		assertTrue(((int[]) get(panel, "invader_state"))[0] >= 100);
		assertEquals(0, num(panel, "playerhit"));
		assertEquals(3, num(panel, "lives"));
	}

	@Test
	public void releasingTopRightPausesAndReleasingAboveSixHundredResumes() {
		play();
		// A release near the top right sets status 9, and frames no longer change count while
		// paused.
		touch(panel, MotionEvent.ACTION_UP, 450, 50);
		assertEquals(9, num(panel, "game_status"));
		int count = num(panel, "count");
		frames(panel, 10);
		assertEquals(count, num(panel, "count"));
		// y 700 is below 600, so this release keeps the game paused; y 300 resumes it.
		touch(panel, MotionEvent.ACTION_UP, 240, 700);
		assertEquals(9, num(panel, "game_status"));
		touch(panel, MotionEvent.ACTION_UP, 240, 300);
		assertEquals(1, num(panel, "game_status"));
	}

	@Test
	public void losingTheLastLifeShowsGameOverSavesTheRecordAndReturnsToThePicker() {
		play();
		shoot();
		// Each blaster_hit costs one life. Frames run until playerhit is back to 0, at most 200,
		// so the explosion ends before lives is checked; the third hit ends the game.
		for (int life = 3; life > 0; life--) {
			assertEquals(1, num(panel, "game_status"));
			panel.blaster_hit();
			for (int f = 0; f < 200 && num(panel, "playerhit") > 0; f++) frames(panel, 1);
			assertEquals(life - 1, num(panel, "lives"));
		}
		assertEquals(2, num(panel, "game_status"));
		frames(panel, 1);
		// Game over saves the one hit's 60 as hs, and one hit from one shot is the 100% checked
		// below.
		assertEquals(60, prefs().getInt("hs", 0));
		assertTrue(redPixels((Bitmap) get(panel, "frame1"), 370, 545, 470, 575) > 40); // "100%"
		tap(panel, 240, 400); // too soon to skip
		frames(panel, 1);
		assertEquals(2, num(panel, "game_status"));
		// After ten more frames the same tap is accepted, and idling the main looper runs what it
		// posted, returning to the picker.
		frames(panel, 10);
		tap(panel, 240, 400);
		frames(panel, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(0, num(panel, "game_status"));
	}

	@Test
	public void aNewGameCountsItsShotsAndHitsFromZero() {
		play();
		shoot();
		assertEquals(1, num(panel, "hit_count"));
		set(panel, "lives", 1);
		panel.blaster_hit();
		frames(panel, 200);
		assertEquals(2, num(panel, "game_status"));
		tap(panel, 240, 400); // back to the picker
		frames(panel, 1);
		tap(panel, 100, 200); // war 1 again
		assertEquals(1, num(panel, "game_status"));
		// Starting a war from the picker resets both counts to 0.
		assertEquals(0, num(panel, "shot_count"));
		assertEquals(0, num(panel, "hit_count"));
	}

	@Test
	public void clearingAWaveLevelsUpAndANewWarIsSavedAtOnce() {
		play();
		// Marking every invader 100 clears the wave in one frame: level and war become 2, and mw
		// is saved as 2 at once. new_level then counts down, and 999 frames bring it to 0 with war
		// 2's formation set up.
		Arrays.fill((int[]) get(panel, "invader_state"), 100);
		frames(panel, 1);
		assertEquals(2, num(panel, "level"));
		assertEquals(2, num(panel, "war"));
		assertEquals(2, prefs().getInt("mw", 1));
		assertTrue(num(panel, "new_level") > 0);
		frames(panel, 999);
		assertEquals(0, num(panel, "new_level"));
		assertEquals(0, ((int[]) get(panel, "invader_state"))[0]);
		assertEquals(2, ((int[]) get(panel, "invader_style"))[0]); // war 2's formation

		Arrays.fill((int[]) get(panel, "invader_state"), 100);
		frames(panel, 1);
		assertEquals(3, num(panel, "level")); // level 3 replays war 2
		assertEquals(2, num(panel, "war"));
		// mw stays 2 because level 3 does not advance the war.
		assertEquals(2, prefs().getInt("mw", 1));
	}

	@Test
	public void theSettingsIconOpensSettingsAndPauseKeepsTheChoices() {
		launch();
		tap(panel, 60, 750);
		Intent next = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(settings.class.getName(), next.getComponent().getClassName());
		MyApp.soundOn = false;
		MyApp.tiltOn = true;
		MyApp.fireButton = 0;
		MyApp.maxwar = 5;
		// pause saves MyApp's settings; they are changed afterwards, and the next launch restores
		// the paused values.
		game.pause();
		MyApp.soundOn = true;
		MyApp.tiltOn = false;
		MyApp.fireButton = 1;
		MyApp.maxwar = 1;
		launch();
		assertFalse(MyApp.soundOn);
		assertTrue(MyApp.tiltOn);
		assertEquals(0, MyApp.fireButton);
		assertEquals(5, MyApp.maxwar);
	}

	@Test
	public void backFinishesTheGame() {
		launch();
		game.get().onBackPressed();
		// The main looper is idled so that the finish which the back press leads to takes effect
		// before the check.
		ShadowLooper.idleMainLooper();
		assertTrue(game.get().isFinishing());
	}
}
