/*
 * Play at (244, 416) opens the second row. Both that row's button at (117, 416) and Back bring the
 * first row back, and each row is checked by menuLevel (3 or 0) and the button sprite it draws.
 */
package com.ww.gravityninja;

import android.view.KeyEvent;

import org.junit.Test;

public class PlayRowTest extends GameTest {
	@Test
	public void playShowsTheSecondRowAndBackOrItsButtonReturns() {
		launch();
		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3 && shows(R.drawable.act_mainmenubutton06, 179, 416));
		tap(117, 416);
		waitFor("first row", () -> menuLevel() == 0 && shows(R.drawable.act_mainmenubutton12, 244, 416));
		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("first row", () -> menuLevel() == 0);
	}
}
