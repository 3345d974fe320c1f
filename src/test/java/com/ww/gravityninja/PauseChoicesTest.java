/*
 * Pauses the app in the middle of a run and checks that media pauses and that resuming shows the
 * pause menu. From that menu, (90, 240) opens the market and (160, 240) the shop, and each comes
 * back to the same menu. Back then resumes the run with media unpaused.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;

public class PauseChoicesTest extends GameTest {
	@Test
	public void theAppPausingPausesTheRunAndPlusAndShopComeBackToIt() throws Exception {
		save(saveFile(1, 0));
		launch();
		startStage(1);
		waitFor("running", () -> C_ManEvent.m_ctrl == 1);
		activity.onPause();
		assertTrue("music paused", (Boolean) get(lib.getMediaManager(), "mPaused"));
		activity.onResume();
		waitFor("pause menu", () -> shows(R.drawable.act_pause08, 230, 240));

		tap(90, 240);
		Intent it = waitForStarted();
		assertEquals("market", it.getData().getScheme());
		waitFor("pause menu", () -> shows(R.drawable.act_pause08, 230, 240));
		sleep(200);
		tap(160, 240);
		waitFor("shop", () -> background() == R.drawable.scr_shop && shows(R.drawable.act_shopinf201, 33, 240));
		sleep(400);
		tap(33, 440);
		waitFor("pause menu", () -> shows(R.drawable.act_pause08, 230, 240));
		sleep(200);
		// y is read after the menu is back, so any later gain of more than 20 can only come from
		// the resumed run.
		float y = man().m_manCoorY;
		key(KeyEvent.KEYCODE_BACK);
		waitFor("running again", () -> man().m_manCoorY > y + 20);
		assertEquals(false, get(lib.getMediaManager(), "mPaused"));
	}
}
