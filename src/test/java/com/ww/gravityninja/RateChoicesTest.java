/*
 * Checks the two refusals on the rate screen that appears while stage 22 runs: a tap at (35, 240)
 * sets only g_rateCloseTemp, and a tap at (35, 434) sets g_rateCloseForver and saves it at byte
 * 126.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RateChoicesTest extends GameTest {
	@Test
	public void laterAsksAgainNextSessionAndNeverStopsAsking() throws Exception {
		save(saveFile(22, 3));
		launch();
		startStage(22);
		waitFor("rate screen", () -> shows(R.drawable.act_rateit00), 40000);
		sleep(500);
		tap(35, 240);
		waitFor("stage starts again", () -> C_ManEvent.m_ctrl == 0 && !shows(R.drawable.act_rateit00));
		// Neither refusal starts an activity.
		assertNull(nextStarted());
		assertEquals(0, C_StaticData.g_rateCloseForver);
		assertEquals(1, C_StaticData.g_rateCloseTemp);

		C_StaticData.g_rateCloseTemp = 0;   // as a new session starts
		waitFor("rate screen", () -> shows(R.drawable.act_rateit00), 40000);
		sleep(500);
		tap(35, 434);
		waitFor("stage starts again", () -> C_ManEvent.m_ctrl == 0 && !shows(R.drawable.act_rateit00));
		assertNull(nextStarted());
		assertEquals(1, C_StaticData.g_rateCloseForver);
		assertEquals(1, saved()[126]);
	}
}
