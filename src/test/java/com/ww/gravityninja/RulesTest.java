/*
 * Creates the activity without launching the game, then calls the save loader and the endless
 * mode's private getRank directly. The ranking assertions all run on one shared g_topScores, so
 * each one depends on the scores placed before it.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The save layout's versions and the top ten's ranking, on a game that is built but not started. */
public class RulesTest extends GameTest {
	private Object endless;

	@Before
	public void build() {
		activity = Robolectric.buildActivity(main.class).create().get();
		endless = get(mainLoop(), "cEndless");
		C_MainLoop.cSaveData.dataInit();
	}

	private void load(byte[] file) throws Exception {
		save(file);
		C_MainLoop.cSaveData.checkFileIsExist();
	}

	@Test
	public void olderSavesGetDefaultsForWhatTheyLackAndAnUnknownVersionKeepsMemory() throws Exception {
		byte[] s = saveFile(4, 0);
		s[125] = 2;
		s[126] = 1;
		s[127] = 1;
		s[131] = 1;
		s[0] = 0;
		load(s);
		// Version 0 is raised to 3, and the fields its layout lacks keep their defaults, so byte
		// 126 does not set g_rateCloseForver.
		assertEquals(3, C_StaticData.VersionNumber);
		assertEquals(4, C_StaticData.g_unlockStage);
		assertEquals("version 0 keeps nothing after mapSelect", 1, C_StaticData.g_unlessLevel);
		assertEquals(0, C_StaticData.g_rateCloseForver);

		s[0] = 2;
		load(s);
		assertEquals(2, C_StaticData.g_unlessLevel);
		assertEquals(1, C_StaticData.g_ourselfAdClose);
		assertEquals("version 2 has no figure flags", 0, C_StaticData.g_pandaFlag);

		s[0] = 3;
		load(s);
		assertEquals(1, C_StaticData.g_pandaFlag);

		// Cleared so that the next load can show the unknown version left it alone.
		C_StaticData.g_pandaFlag = 0;
		s[0] = 9;
		s[125] = 5;
		load(s);
		// Version 9 is kept as read, but nothing is loaded: g_unlessLevel stays 2 although byte
		// 125 now holds 5.
		assertEquals(9, C_StaticData.VersionNumber);
		assertEquals("an unknown version leaves memory alone", 2, C_StaticData.g_unlessLevel);
		assertEquals(0, C_StaticData.g_pandaFlag);
	}

	/**
	 * Stores the digits lowest first, so rank(1, 2, 0) enters 120 as {0, 2, 1}. It then returns
	 * the place getRank gives, 0 being first, or -1.
	 */
	private int rank(int... digits) throws Exception {
		int[] score = (int[]) get(endless, "m_curScore");
		java.util.Arrays.fill(score, 0);
		for (int i = 0; i < digits.length; i++)
			score[i] = digits[digits.length - 1 - i];
		Method getRank = endless.getClass().getDeclaredMethod("getRank");
		getRank.setAccessible(true);
		return (Integer) getRank.invoke(endless);
	}

	@Test
	public void aScoreGoesInWhereItRanksDigitByDigitAndTiesGoBelow() throws Exception {
		assertEquals(0, rank(1, 2, 0));
		assertEquals(0, rank(3, 0, 0));
		assertEquals("a higher last digit does not beat a higher first", 1, rank(1, 9, 9));
		assertEquals("a tie goes below", 2, rank(1, 9, 9));
		// The board also keeps digits lowest first: 300, 199, 199, then 120 at index 3.
		assertEquals("120 moved down to fourth", 1, C_StaticData.g_topScores[3][2]);
		assertEquals(2, C_StaticData.g_topScores[3][1]);
		for (int i = 4; i < 10; i++)
			assertEquals(i, rank(5));
		// 6 takes place 4 and pushes one 5 off the end, which leaves five of them.
		assertEquals(4, rank(6));
		int fives = 0;
		for (int[] top : C_StaticData.g_topScores)
			fives += top[0] == 5 && top[1] == 0 ? 1 : 0;
		assertEquals("the last one dropped off", 5, fives);
		assertEquals("a tie with the tenth goes below it", -1, rank(5));
		assertEquals("below the top ten", -1, rank(4));
	}
}
