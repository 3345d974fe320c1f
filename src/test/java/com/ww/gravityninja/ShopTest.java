/*
 * Opens the shop by tapping the figure on the menu, then shows that the locked panda cannot be
 * chosen while the spider, unlocked by byte 132, can, and that choosing it writes the save again.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ShopTest extends GameTest {
	@Test
	public void shopGetsUnlockedFiguresOnly() throws Exception {
		byte[] s = saveFile(0, 0);
		s[132] = 1;                     // spider unlocked, panda and tiger locked
		save(s);
		launch();
		C_MainMenu menu = (C_MainMenu) get(mainLoop(), "cMainMenu");
		// The figure moves, so the test waits until its y is between 150 and 300 and taps where it
		// is.
		waitFor("figure on screen", () -> (Integer) get(menu, "m_manCoorY") > 150 && (Integer) get(menu, "m_manCoorY") < 300);
		tap(40, (Integer) get(menu, "m_manCoorY") + 3);
		waitFor("shop", () -> background() == R.drawable.scr_shop && shows(R.drawable.act_shopinf201, 33, 240));
		sleep(400);

		drag(160, 400, 100);
		waitFor("panda, locked", () -> shows(R.drawable.act_shopinf200, 33, 240));
		tap(33, 240);
		sleep(600);
		assertEquals(0, C_StaticData.g_curFigure);

		drag(160, 400, 100);
		waitFor("spider", () -> shows(R.drawable.act_shopinf201, 33, 240));
		// The file is deleted first, so its reappearance proves the choice was saved.
		File file = new File(activity.getFilesDir(), "NinjaRunData.ini");
		assertTrue(file.delete());
		tap(33, 240);
		waitFor("spider is the figure", () -> C_StaticData.g_curFigure == 2);
		waitFor("saved", file::exists);

		tap(33, 440);
		waitFor("menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 0);
	}
}
