/*
 * Keeps the game's state in public static fields, so every class reads and writes them directly,
 * and each starts at 0, false or null until something sets it. The tests read these fields back
 * from save-file bytes: g_unlockStage at 1, g_musicFlag at 2, g_mapSelect at 124 and g_unlessLevel
 * at 125.
 */
package com.ww.gravityninja;

/**
 * State shared by every mode of the game. C_SaveData stores the saved part of it.
 */
public class C_StaticData
{
	public static int VersionNumber;
	public static int g_unlockStage;
	public static int g_musicFlag;
	public static int g_soundFlag;
	public static int[][] g_topScores;
	public static int[] g_topScoresBit;
	public static int g_mapSelect;
	public static int g_unlessLevel;
	public static int g_rateCloseForver;
	public static int g_rateCloseTemp;
	public static int g_ourselfAdClose;
	public static int g_ourselfAdFlag;
	public static int g_ourselfAdTime;
	public static int g_curFigure;
	public static int g_defendNum;
	public static int g_slowNum;
	public static int g_IsDefend;
	public static int g_pandaFlag;
	public static int g_spiderFlag;
	public static int g_tigerFlag;
	// 0 main menu, 1 story run, 2 quit, 3 level select, 4 endless
	public static int g_gameCtrl;
	public static int g_storyStage;
	public static float g_mapCurY;
	public static boolean g_breakReturn;
	public static int g_menuOffRight;
	public static int g_adCoorOff;
	public static int c_manTouchFrame;

	// 音效资源，以 65535 结尾
	public static int[] C_SoundResID =
	{
		R.raw.sfx_accel, R.raw.sfx_click_01, R.raw.sfx_click_02, R.raw.sfx_complete,
		R.raw.sfx_dead, R.raw.sfx_flip, R.raw.sfx_levelcleared, R.raw.sfx_ready,
		65535
	};
}
