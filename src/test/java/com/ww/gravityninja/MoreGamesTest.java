/*
 * Taps the first row's more-games button and checks that a view intent with the market scheme
 * starts while the menu stays on its first row.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class MoreGamesTest extends GameTest {
	@Test
	public void moreGamesOpensTheMarketSearch() {
		launch();
		tap(117, 416);
		Intent it = waitForStarted();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("market", it.getData().getScheme());
		waitFor("menu", () -> menuLevel() == 0);
	}
}
