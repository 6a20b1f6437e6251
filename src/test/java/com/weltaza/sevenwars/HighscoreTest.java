/*
 * Tests the high score screen against a loopback ScoreBoard that each test starts fresh, seeds
 * with Ann at 900, and stops afterwards. The board's address is saved under "scoreboard" in the
 * preferences before the screen opens, so the screen fetches from it. open() reaches the screen as
 * a player does, through the settings High scores button. It then steps the panel so the fetched
 * top ten and rank land in its fields. Taps are given in frame points, and private fields are read
 * by reflection.
 */
package com.weltaza.sevenwars;

import static com.weltaza.sevenwars.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import scoreboard.ScoreBoard;

@RunWith(RobolectricTestRunner.class)
public class HighscoreTest {
	private ScoreBoard board;
	private String server;
	private highscore screen;
	private highscore.Panel panel;

	@Before
	public void startScoreboard() throws Exception {
		// Port 0 lets the system choose a free port, which port() reads back to build the address.
		board = new ScoreBoard(0);
		server = "http://127.0.0.1:" + board.port();
		// commit() writes synchronously, so the address is stored before open() builds the
		// activity.
		prefs().edit().putString("scoreboard", server).commit();
		call("/php/insert.php?gamename=sevenwars&userid=Ann&score=900");
	}

	@After
	public void stopScoreboard() {
		board.stop();
	}

	/**
	 * Sends a GET to the board and returns the body as UTF-8; it both seeds scores and reads the
	 * board's state independently of the panel.
	 */
	private String call(String page) throws Exception {
		try (InputStream in = new URL(server + page).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Opens the screen from settings' High scores button with this high score, and lets it fetch. */
	private void open(int hiscore) {
		MyApp.hiscore = hiscore;
		settings s = Robolectric.buildActivity(settings.class).setup().get();
		SettingsTest.click(s, "High scores");
		// The intent that settings started is replayed into the highscore activity, so the screen
		// gets its score extra as the app passes it.
		screen = Robolectric.buildActivity(highscore.class, shadowOf(s).getNextStartedActivity()).setup().get();
		panel = (highscore.Panel) screen.rl.getChildAt(0);
		panel.updatePhysics();
		panel.updatePhysics();
	}

	@Test
	public void openingFetchesTheTopTenAndTheRankOfTheScore() throws Exception {
		call("/php/insert.php?gamename=sevenwars&userid=Bob&score=300");
		open(500);
		assertEquals("Ann", panel.users[0]);
		assertEquals(900, panel.scores[0]);
		assertEquals("Bob", panel.users[1]);
		// Ann's 900 is higher than 500 and Bob's 300 is not, so the board counts one higher score
		// and answers rank 2.
		assertEquals(2, num(panel, "rank"));
		assertEquals("", get(panel, "msg"));
	}

	@Test
	public void submitSendsTheNameWithTheScoreAndCancelSendsNothing() throws Exception {
		open(500);
		// (180, 750) is the submit button; on the same row, 60, 300 and 420 are get top ten, see
		// top thousand and back.
		tap(panel, 180, 750);
		panel.updatePhysics();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Cid Q");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main thread before the panel steps again.
		ShadowLooper.idleMainLooper();
		panel.updatePhysics();
		panel.updatePhysics();
		assertEquals("Cid Q", panel.users[1]);
		assertEquals(500, panel.scores[1]);
		assertEquals(2, num(panel, "rank"));
		// top10 joins name and score pairs, highest first, each ending in a colon: Ann 900 then
		// Cid Q 500.
		assertEquals("Ann:900:Cid Q:500:", call("/php/top10.php?gamename=sevenwars"));

		tap(panel, 180, 750);
		panel.updatePhysics();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		panel.updatePhysics();
		panel.updatePhysics();
		// The board is unchanged after the negative button, so cancelling sent no insert.
		assertEquals("Ann:900:Cid Q:500:", call("/php/top10.php?gamename=sevenwars"));
	}

	@Test
	public void getTopTenFetchesAgainSeeTopThousandOpensItAndBackFinishes() throws Exception {
		open(500);
		// Dee is inserted after the first fetch, so Dee at index 0 shows that get top ten fetched
		// again.
		call("/php/insert.php?gamename=sevenwars&userid=Dee&score=1000");
		tap(panel, 60, 750);
		panel.updatePhysics();
		panel.updatePhysics();
		assertEquals("Dee", panel.users[0]);
		tap(panel, 300, 750);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(server + "/top1000.php?gamename=sevenwars&gamedesc=Seven Wars Of The Stars", page.getDataString());
		tap(panel, 420, 750);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withNoScoreboardToReachTheScreenSaysSo() {
		// With nothing listening at the saved address the fetch fails, and the panel shows its
		// error text.
		board.stop();
		open(500);
		assertEquals("Sorry, can't contact highscore server", get(panel, "msg"));
	}
}
