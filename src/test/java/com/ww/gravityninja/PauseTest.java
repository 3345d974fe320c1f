/*
 * Pauses a stage-1 run with the top-right button and checks that the figure's y does not change at
 * all for 300 ms. It resumes with (230, 240), then opens the pause menu Back brings and leaves
 * through (40, 446) to map 1's level select.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class PauseTest extends GameTest {
	@Test
	public void pauseButtonStopsTheRunResumeGoesOnAndMenuLeavesToLevelSelect() throws Exception {
		save(saveFile(1, 0));
		launch();
		startStage(1);
		waitFor("running", () -> C_ManEvent.m_ctrl == 1);
		tap(300, 34);
		waitFor("pause menu", () -> shows(R.drawable.act_pause08, 230, 240));
		float y = man().m_manCoorY;
		sleep(300);
		assertEquals("stopped", y, man().m_manCoorY, 0);
		tap(230, 240);
		waitFor("running again", () -> !shows(R.drawable.act_pause08) && man().m_manCoorY > y + 20);

		key(KeyEvent.KEYCODE_BACK);
		waitFor("pause menu", () -> shows(R.drawable.act_pause03, 40, 446));
		tap(40, 446);
		waitFor("level select", () -> C_StaticData.g_gameCtrl == 3 && background() == R.drawable.scr_level01);
	}
}
