/*
 * Runs endless mode at top speed for 40 s and taps to flip whenever the figure nears the last tile
 * of the column it runs on. It checks that no game-over sprite ever shows and that m_curScore[4]
 * ends above zero.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EndlessSurvivalTest extends GameTest {
	/** The y of the last tile of the column the figure runs on, or -1. */
	private int columnEnd(int[][] map, int x, float y) {
		// The first pass takes a tile of this column within 40 of y, the last such tile in map
		// order. The second pass then follows tiles 32 apart downward. Example: with tiles at 16
		// to 304 and y at 100, it starts at 80 or 112 and ends at 304.
		int end = -1;
		for (int[] tile : map)
			if (tile[0] != -1 && tile[1] == x && Math.abs(tile[2] - y) <= 40)
				end = tile[2];
		for (boolean more = end != -1; more; ) {
			more = false;
			for (int[] tile : map)
				if (tile[0] != -1 && tile[1] == x && tile[2] == end + 32) {
					end += 32;
					more = true;
				}
		}
		return end;
	}

	@Test
	public void flippingAtEachColumnsEndKeepsTheFastestRunGoing() {
		launch();
		openSpeedScreen();
		// Four plus taps raise g_unlessLevel from the save's default of 1 to 5, the cap that
		// EndlessTest shows.
		for (int i = 0; i < 4; i++)
			tap(176, 362);
		tap(38, 60);
		waitFor("running", () -> C_ManEvent.m_ctrl == 1);

		int[][] map = (int[][]) get(get(mainLoop(), "cEndless"), "m_mapBuff");
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end) {
			assertFalse("game over", shows(R.drawable.act_gameover00));
			C_ManEvent man = man();
			int last = columnEnd(map, man.m_manDir == 0 ? 8 : 312, man.m_manCoorY);
			if (man.m_flipFlag && last != -1 && man.m_manCoorY >= last - 2 * man.m_manSpeedY)
				tap(160, 240);
			sleep(5);
		}
		assertTrue("ran over 10000", ((int[]) get(get(mainLoop(), "cEndless"), "m_curScore"))[4] > 0);
	}
}
