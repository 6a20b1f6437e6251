/*
 * Drives the settings activity through its own layout, clicking views by their shown text, and
 * checks MyApp's static fields and the intents the activity starts. MyApp's fields are set before
 * open() so the radio buttons' checked states can be compared with them. A second open() checks
 * that a fresh activity shows the values the clicks left. click() is also used by HighscoreTest to
 * reach the high score screen.
 */
package com.weltaza.sevenwars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * setup() runs the activity through create, start and resume, so the layout and its listeners
	 * exist.
	 */
	private static settings open() {
		return Robolectric.buildActivity(settings.class).setup().get();
	}

	/** Clicks the view of the settings layout that shows this word, as a player's tap does. */
	static void click(Activity screen, String word) {
		// The content frame's first child is taken as the settings layout; each child is cast to
		// TextView, so a child of another type throws instead of being skipped.
		ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (((TextView) layout.getChildAt(i)).getText().toString().equals(word)) {
				layout.getChildAt(i).performClick();
				return;
			}
		// Reached only when no child's text matches the word exactly, so a renamed label fails
		// with that word.
		fail("no " + word);
	}

	@Test
	public void eachRadioPairShowsMyAppsValueAndAClickSetsIt() {
		// Each value is set opposite to what the clicks choose, so every click has to change
		// something for the asserts to pass.
		MyApp.soundOn = false;
		MyApp.fireButton = 1;
		MyApp.tiltOn = true;
		settings s = open();
		assertTrue(s.sOff.isChecked() && !s.sOn.isChecked());
		assertTrue(s.bOff.isChecked() && !s.bOn.isChecked());
		assertTrue(s.aOn.isChecked() && !s.aOff.isChecked());
		click(s, "Sound on");
		click(s, "Fire button left");
		click(s, "Tilt off");
		assertTrue(MyApp.soundOn);
		// "Fire button left" sets fireButton to 0, and "Fire button right" sets it to 1.
		assertEquals(0, MyApp.fireButton);
		assertFalse(MyApp.tiltOn);
		assertTrue(s.sOn.isChecked() && !s.sOff.isChecked());
		assertTrue(s.bOn.isChecked() && !s.bOff.isChecked());
		assertTrue(s.aOff.isChecked() && !s.aOn.isChecked());

		// A new activity reads MyApp again, so it must show the values the clicks set.
		s = open();
		assertTrue(s.sOn.isChecked() && !s.sOff.isChecked());
		assertTrue(s.bOn.isChecked() && !s.bOff.isChecked());
		assertTrue(s.aOff.isChecked() && !s.aOn.isChecked());
		click(s, "Sound off");
		click(s, "Fire button right");
		click(s, "Tilt on");
		assertFalse(MyApp.soundOn);
		assertEquals(1, MyApp.fireButton);
		assertTrue(MyApp.tiltOn);
	}

	@Test
	public void highScoresStartsTheScoreboardWithTheHighScore() {
		MyApp.hiscore = 4321;
		settings s = open();
		click(s, "High scores");
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(highscore.class.getName(), next.getComponent().getClassName());
		// The high score goes as a String extra under "score": 4321 arrives as "4321".
		assertEquals("4321", next.getStringExtra("score"));
	}

	@Test
	public void shareMoreFanPageExitAndBackDoWhatTheySay() {
		MyApp.hiscore = 777;
		settings s = open();
		click(s, "Share");
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT; its text ends with the high score,
		// here 777.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("My High Score is 777"));
		click(s, "More games");
		Intent more = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample Studio", more.getDataString());
		click(s, "Fan page");
		assertEquals("http://www.fanpage.example/studio", shadowOf(s).getNextStartedActivity().getDataString());
		click(s, "Exit");
		assertTrue(s.isFinishing());
		// Exit both finishes the activity and starts a home-category intent, while Back below only
		// finishes.
		assertTrue(shadowOf(s).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		s = open();
		click(s, "Back");
		assertTrue(s.isFinishing());
	}
}
