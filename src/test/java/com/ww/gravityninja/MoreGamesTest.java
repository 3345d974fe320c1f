package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class MoreGamesTest extends GameTest {
	@Test
	public void moreGamesOpensTheMarketSearch() {
		launch();
		tap(117, 416);
		Intent[] it = new Intent[1];
		waitFor("market", () -> (it[0] = nextStarted()) != null);
		assertEquals(Intent.ACTION_VIEW, it[0].getAction());
		assertEquals("market", it[0].getData().getScheme());
		waitFor("menu", () -> menuLevel() == 0);
	}
}
