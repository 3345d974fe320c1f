/*
 * Checks that the rate screen's tap at (35, 46) starts an activity on a market URI and saves
 * g_rateCloseForver at byte 126, and that the screen does not come back in the same session.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;

public class RateTest extends GameTest {
	@Test
	public void fromStageTwentyADeathOffersTheRateScreenOnceASession() throws Exception {
		save(saveFile(22, 3));
		launch();
		startStage(22);
		waitFor("rate screen", () -> shows(R.drawable.act_rateit00), 40000);
		sleep(500);
		tap(35, 46);
		Intent it = waitForStarted();
		assertEquals("market", it.getData().getScheme());
		assertEquals(1, C_StaticData.g_rateCloseForver);
		assertEquals(1, saved()[126]);

		waitFor("stage starts again", () -> C_ManEvent.m_ctrl == 0 && !shows(R.drawable.act_rateit00));
		waitFor("killed again", () -> C_ManEvent.m_ctrl == 5, 40000);
		boolean offered = false;
		// Polls every 10 ms until play resumes (m_ctrl 0), so even a brief showing is caught.
		while (C_ManEvent.m_ctrl != 0) {
			offered |= shows(R.drawable.act_rateit00);
			sleep(10);
		}
		assertFalse("offered once a session", offered);
	}
}
