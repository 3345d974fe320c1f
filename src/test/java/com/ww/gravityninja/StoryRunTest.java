/*
 * Opens level 1 from the level select twice. The first help screen is left with the back key,
 * which returns to menu level 3. The second is tapped through to start play. The test then checks
 * that the figure runs down the left wall, held near x 41, and that a tap flips it to the right
 * wall.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class StoryRunTest extends GameTest {
	@Test
	public void levelOneShowsHelpThenTheFigureRunsDownAWallAndFlipsOnATap() {
		launch();
		openLevelSelect();
		tap(100, 104);
		waitFor("help", () -> background() == R.drawable.scr_help);
		sleep(300);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 3);

		tap(244, 416);
		waitFor("level select", () -> background() == R.drawable.scr_level01);
		sleep(300);
		tap(100, 104);
		waitFor("help", () -> background() == R.drawable.scr_help);
		sleep(300);
		tap(160, 240);
		waitFor("running down the left wall", () -> C_ManEvent.m_ctrl == 1 && man().m_manCoorX < 45);
		float y = man().m_manCoorY;
		sleep(300);
		assertEquals("stopped by the wall", 41, man().m_manCoorX, 2);
		waitFor("runs down", () -> man().m_manCoorY > y + 20);
		tap(160, 240);
		waitFor("flipped to the right wall", () -> man().m_manDir == 1 && man().m_manCoorX > 275
				&& C_ManEvent.m_ctrl == 1);
	}
}
