/*
 * Toggles sound with the tap at (58, 455) and watches channel 0 of mChannels, where CH_SoundPlay
 * records the effect. With sound off, the menu tap leaves it 0; with sound on, it becomes the
 * click. Quitting with sound off saves 0 at byte 3.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;

public class SoundTest extends GameTest {
	private int effect() {
		return ((int[]) get(lib.getMediaManager(), "mChannels"))[0];
	}

	@Test
	public void soundButtonTurnsEffectsOffAndOnAndTheFlagIsSaved() throws Exception {
		trapExit();
		launch();
		tap(58, 455);
		waitFor("sound off", () -> C_StaticData.g_soundFlag == 0);
		((int[]) get(lib.getMediaManager(), "mChannels"))[0] = 0;
		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3);
		assertEquals("no click while sound is off", 0, effect());
		key(KeyEvent.KEYCODE_BACK);
		waitFor("first row", () -> menuLevel() == 0);

		tap(58, 455);
		waitFor("sound on", () -> C_StaticData.g_soundFlag == 1);
		tap(244, 416);
		waitFor("click", () -> effect() == R.raw.sfx_click_01);
		waitFor("second row", () -> menuLevel() == 3);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("first row", () -> menuLevel() == 0);
		tap(58, 455);
		waitFor("sound off again", () -> C_StaticData.g_soundFlag == 0);
		key(KeyEvent.KEYCODE_BACK);
		waitFor("quit", () -> exitStatus.get() == 0);
		assertEquals(0, saved()[3]);
	}
}
