/*
 * Launches the game on a version 1 save and checks that it is upgraded to 3. The fields of that
 * layout come through, byte 126 also sets g_rateCloseTemp, and the figure flags follow the stage
 * reached.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SaveFileTest extends GameTest {
	@Test
	public void aVersionOneSaveIsLoadedAndUpgraded() throws Exception {
		byte[] s = saveFile(9, 1);
		s[0] = 1;
		s[2] = 0;                       // music off
		s[4] = 1;                       // top score 42
		s[14] = 2;
		s[15] = 4;
		s[125] = 3;                     // endless speed level
		s[126] = 1;                     // never rate
		s[127] = 1;                     // not in a version 1 layout
		s[133] = 1;
		save(s);
		launch();
		assertEquals(3, C_StaticData.VersionNumber);
		assertEquals(9, C_StaticData.g_unlockStage);
		assertEquals(0, C_StaticData.g_musicFlag);
		assertEquals(0, music());
		// Byte 4 is the digit count less one, and bytes 14 onward hold the digits lowest first, so
		// 2 then 4 make 42.
		assertEquals(4, C_StaticData.g_topScores[0][1]);
		assertEquals(1, C_StaticData.g_topScoresBit[0]);
		assertEquals(1, C_StaticData.g_mapSelect);
		assertEquals(3, C_StaticData.g_unlessLevel);
		assertEquals(1, C_StaticData.g_rateCloseForver);
		assertEquals(1, C_StaticData.g_rateCloseTemp);
		assertEquals(0, C_StaticData.g_ourselfAdClose);
		assertEquals(0, C_StaticData.g_tigerFlag);
		assertEquals("unlocked by the stage reached", 1, C_StaticData.g_pandaFlag);
	}
}
