package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/**
 * Launches as on a first run. The activity is created and a watcher thread started before start
 * and resume, so the watcher sees each background from the first frame and records whether the
 * logo came before the menu. The test then checks the home ad flag, the menu music and the default
 * save bytes, and that a pause and resume keep the same game thread.
 */
public class LaunchTest extends GameTest {
	@Test
	public void firstRunShowsLogoThenMenuAndWritesDefaults() throws Exception {
		ActivityController<main> controller = Robolectric.buildActivity(main.class).create();
		activity = controller.get();
		lib = ((C_OPhoneApp) get(activity, "cApp")).getCLib();
		AtomicBoolean logo = new AtomicBoolean();
		Thread watcher = new Thread(() -> {
			while (background() != R.drawable.scr_mainmenu)
				logo.compareAndSet(false, background() == R.drawable.scr_logo);
		});
		watcher.start();
		controller.start().resume().visible();
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 0);
		watcher.join();
		assertTrue("logo screen shown first", logo.get());
		assertTrue("home ad loaded", (Boolean) get(new com.MoreGames.API.CCHomeAds(), "sVisible"));
		assertEquals(R.raw.bgm_menu, music());

		byte[] save = saved();
		assertEquals(136, save.length);
		assertEquals(3, save[0]);
		assertEquals(1, save[2]);
		assertEquals(1, save[3]);
		assertEquals(1, save[125]);

		Object thread = get(get(activity, "cApp"), "cGameThread");
		activity.onPause();
		activity.onResume();
		assertSame("resume starts no second game thread", thread, get(get(activity, "cApp"), "cGameThread"));
	}
}
