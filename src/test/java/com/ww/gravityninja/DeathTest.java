/*
 * Plays stage index 22 with no input until the figure is killed (m_ctrl 5), then checks that the
 * stage starts again at y 95701 + 239 with m_ctrl back at 0.
 */
package com.ww.gravityninja;

import org.junit.Test;

public class DeathTest extends GameTest {
	@Test
	public void aBlockedFigureIsKilledByTheDartsAndTheStageStartsAgain() throws Exception {
		byte[] s = saveFile(22, 3);
		s[126] = 1;                     // never asked to rate
		save(s);
		launch();
		startStage(22);
		waitFor("stands on the next stage's floor", () -> man().m_manCoorY > 97595 + 205 - 40, 30000);
		waitFor("killed", () -> C_ManEvent.m_ctrl == 5, 30000);
		waitFor("stage starts again", () -> C_ManEvent.m_ctrl == 0 && stage() == 22
				&& man().m_manCoorY == 95701 + 239, 10000);
	}
}
