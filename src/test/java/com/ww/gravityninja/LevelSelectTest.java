/*
 * Walks the level-select maps from a save with stage 9 unlocked. (50, 446) steps to the next map
 * and (50, 48) back, and a covered level on map 2 does not start. (26, 446) on map 4 opens the
 * market, and both (26, 240) and Back return to the menu's second row.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

public class LevelSelectTest extends GameTest {
	@Test
	public void arrowsSwitchMapsLockedLevelsStayShutAndAnUnlockedOneStarts() throws Exception {
		save(saveFile(9, 0));
		launch();
		openLevelSelect();
		assertEquals(R.drawable.scr_level01, background());
		tap(50, 446);
		waitFor("map 2", () -> background() == R.drawable.scr_level02);
		assertEquals(1, C_StaticData.g_mapSelect);
		waitFor("level 11 covered", () -> shows(R.drawable.act_menublank00, 109, 174));
		tap(109, 174);
		// The 500 ms wait lets a run that wrongly started show in g_gameCtrl before the check.
		sleep(500);
		assertEquals("a locked level cannot be picked", 3, C_StaticData.g_gameCtrl);

		tap(50, 446);
		waitFor("map 3", () -> background() == R.drawable.scr_level03);
		sleep(300);
		tap(50, 446);
		waitFor("map 4", () -> background() == R.drawable.scr_level04);
		sleep(300);
		tap(26, 446);
		Intent it = waitForStarted();
		assertEquals("market", it.getData().getScheme());

		tap(26, 240);
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 3);
		tap(244, 416);
		waitFor("level select", () -> background() == R.drawable.scr_level04);
		sleep(300);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 3);

		tap(244, 416);
		waitFor("level select", () -> background() == R.drawable.scr_level04);
		sleep(300);
		tap(50, 48);
		waitFor("map 3", () -> background() == R.drawable.scr_level03);
		sleep(300);
		tap(50, 48);
		waitFor("map 2", () -> background() == R.drawable.scr_level02);
		sleep(300);
		tap(109, 96);
		// The arrow tap comes right after the level pick, yet the map stays at index 1 and stage
		// index 9 starts.
		tap(50, 48);
		waitFor("stage 10", () -> C_StaticData.g_gameCtrl == 1 && stage() == 9);
		assertEquals("an arrow is not taken once a level is picked", 1, C_StaticData.g_mapSelect);
	}
}
