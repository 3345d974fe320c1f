/*
 * Plays from startStage(14) through a booster, seen as m_manSpeedYMax above 5.2, and on to the
 * line that makes stage() 15. It then checks the unlock, the spider flag, map 2 and the sea
 * backdrop, and that bytes 124 and 132 of the save hold them.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StageLineTest extends GameTest {
	@Test
	public void boosterThenFloorFlipAndLineAdvanceTheStageUnlockTheSpiderAndSave() throws Exception {
		save(saveFile(14, 1));
		launch();
		startStage(14);
		playUntil("booster", () -> man().m_manSpeedYMax > 5.2f, 20000);
		playUntil("the line of stage 16", () -> stage() == 15, 40000);
		waitFor("saved", () -> savedAt(1) == 15);
		assertEquals(15, C_StaticData.g_unlockStage);
		assertEquals(1, C_StaticData.g_spiderFlag);
		assertEquals(2, C_StaticData.g_mapSelect);
		waitFor("new backdrop", () -> shows(R.drawable.act_bg_sea00));
		byte[] s = saved();
		assertEquals(2, s[124]);
		assertEquals(1, s[132]);
	}
}
