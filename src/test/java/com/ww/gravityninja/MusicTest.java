package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * Toggles music from the main menu. Off stops playback (mPlaying 0), which stays off through level
 * select and back; on restarts the menu track. Quitting with Back saves byte 2 as 0, and trapExit
 * turns the quit's System.exit into a recorded status.
 */
public class MusicTest extends GameTest {
	@Test
	public void musicButtonStopsAndRestartsTheMusicAndTheFlagIsSaved() throws Exception {
		trapExit();
		launch();
		tap(58, 379);
		waitFor("music off", () -> C_StaticData.g_musicFlag == 0);
		assertEquals(0, music());
		openLevelSelect();
		key(KeyEvent.KEYCODE_BACK);
		waitFor("menu", () -> C_StaticData.g_gameCtrl == 0 && menuLevel() == 3);
		assertEquals("stays off", 0, music());
		key(KeyEvent.KEYCODE_BACK);
		waitFor("first row", () -> menuLevel() == 0);

		tap(58, 379);
		waitFor("music on", () -> C_StaticData.g_musicFlag == 1 && music() == R.raw.bgm_menu);
		tap(58, 379);
		waitFor("music off again", () -> C_StaticData.g_musicFlag == 0);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("quit", () -> exitStatus.get() == 0);
		assertEquals(0, saved()[2]);
	}
}
