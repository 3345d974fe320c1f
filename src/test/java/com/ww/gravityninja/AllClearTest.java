/*
 * Starts from a save that unlocks stage 33 on map 3 and plays stage index 33 through. The test
 * then checks the all-clear screen, that g_unlockStage reaches 34 and is saved at byte 1, and that
 * a tap returns to the main menu's second row.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AllClearTest extends GameTest {
	@Test
	public void runningPastTheLastStageShowsAllClearUnlocksEveryStageAndSaves() throws Exception {
		save(saveFile(33, 3));
		launch();
		startStage(33);
		waitFor("all clear", () -> background() == R.drawable.scr_clearalllevel && C_StaticData.g_unlockStage == 34, 60000);
		assertEquals(34, C_StaticData.g_unlockStage);
		waitFor("saved", () -> savedAt(1) == 34);
		sleep(300);
		tap(160, 240);
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 3);
	}
}
