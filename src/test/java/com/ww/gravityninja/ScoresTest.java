/*
 * Writes two scores into the save and opens the scores screen with the tap at (179, 416). It
 * checks that their digits are drawn, then leaves once by the back key and once by the button at
 * (160, 416).
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

public class ScoresTest extends GameTest {
	@Test
	public void scoresShowTheTopTenAndBackReturns() throws Exception {
		byte[] s = saveFile(0, 0);
		s[4] = 2;                       // first score: 3 digits, 123
		s[14] = 3;
		s[15] = 2;
		s[16] = 1;
		s[5] = 1;                       // second: 45
		s[25] = 5;
		s[26] = 4;
		save(s);
		launch();
		tap(179, 416);
		waitFor("scores", () -> shows(R.drawable.act_rank0a, 37, 40) && shows(R.drawable.act_mainmenubutton0c, 160, 416));
		// A score's digits share an x and run down the screen 13 apart, highest first. The second
		// score is drawn 27 further left: 123 at x 280, 45 at x 253.
		assertTrue(shows(R.drawable.act_rank01, 280, 240));
		assertTrue(shows(R.drawable.act_rank02, 280, 253));
		assertTrue(shows(R.drawable.act_rank03, 280, 266));
		assertTrue(shows(R.drawable.act_rank04, 253, 240));
		assertTrue(shows(R.drawable.act_rank05, 253, 253));
		key(KeyEvent.KEYCODE_BACK);
		waitFor("menu", () -> menuLevel() == 0 && !shows(R.drawable.act_rank0a));

		tap(179, 416);
		waitFor("scores", () -> shows(R.drawable.act_mainmenubutton0c, 160, 416));
		tap(160, 416);
		waitFor("menu", () -> menuLevel() == 0 && !shows(R.drawable.act_rank0a));
	}
}
