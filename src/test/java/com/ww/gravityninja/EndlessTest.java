/*
 * Drives endless mode from the speed screen to a game over. The finished run's first 11 score
 * digits must equal g_topScores[0] and save bytes 14 to 24, with the chosen level at byte 125. A
 * retry then restarts the run, and the pause menu leads back home.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndlessTest extends GameTest {
	private int[] score() {
		return (int[]) get(get(mainLoop(), "cEndless"), "m_curScore");
	}

	@Test
	public void speedScreenThenScoreCountsUntilGameOverRanksAndSavesThenRetryOrMenu() throws Exception {
		launch();
		openSpeedScreen();
		// From the default level of 1, each plus tap adds one until 5; the fifth tap stays at 5,
		// and the minus tap below brings it to 4.
		int[] expected = {2, 3, 4, 5, 5};
		for (int level : expected) {
			tap(176, 362);
			assertEquals(level, C_StaticData.g_unlessLevel);
		}
		tap(176, 122);
		assertEquals(4, C_StaticData.g_unlessLevel);
		tap(38, 60);

		waitFor("score counts", () -> score()[1] > 0);
		waitFor("game over", () -> shows(R.drawable.act_gameover00), 30000);
		int[] score = score().clone();
		assertTrue(score[2] > 0 || score[1] > 0);
		byte[] s = saved();
		for (int i = 0; i < 11; i++) {
			assertEquals(score[i], C_StaticData.g_topScores[0][i]);
			assertEquals(score[i], s[14 + i]);
		}
		assertEquals(4, s[125]);
		sleep(500);
		tap(38, 60);
		waitFor("retry", () -> !shows(R.drawable.act_gameover00) && score()[1] > 0 && !shows(R.drawable.act_selectspeed00));

		tap(300, 34);
		waitFor("pause menu", () -> shows(R.drawable.act_pause03, 40, 446));
		tap(40, 446);
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && C_StaticData.g_gameCtrl == 0);
	}
}
