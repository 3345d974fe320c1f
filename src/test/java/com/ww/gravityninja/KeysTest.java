/*
 * Checks key routing from the main menu. Volume keys are taken by the game and move the music
 * stream one step each, and Back on the second row returns to the first. Menu is left to the
 * platform and never queued. A repeated Back is taken but never queued, so it does not quit.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.util.Set;

import org.junit.Test;

public class KeysTest extends GameTest {
	@Test
	public void volumeKeysSetTheMusicVolumeBackIsTheGamesSystemKeysAndRepeatsAreNot() {
		launch();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3);
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		waitFor("first row", () -> menuLevel() == 0);

		@SuppressWarnings("unchecked")
		Set<Integer> queued = (Set<Integer>) get(lib.getInput(), "mKeys");
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// Calls onKeyDown directly, without dispatch, to read the game's own answer for Menu.
		assertFalse("left to the platform", activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
		assertFalse(queued.contains(KeyEvent.KEYCODE_MENU));

		KeyEvent repeat = new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK, 3);
		assertTrue(activity.onKeyMultiple(KeyEvent.KEYCODE_BACK, 3, repeat));
		assertFalse(queued.contains(KeyEvent.KEYCODE_BACK));
		// The 300 ms wait gives the game thread time to act on any queued Back; a g_gameCtrl of 2
		// would mean it quit.
		sleep(300);
		assertEquals("a repeated Back does not quit", 0, C_StaticData.g_gameCtrl);
	}
}
