/*
 * Runs the real activity under Robolectric while the game's own thread runs in wall-clock time, so
 * every check polls: it loops, idles the main looper and sleeps until a condition holds or the
 * time limit fails the test. Private state is read by reflection through get. A screen is
 * recognized by the background image the canvas last loaded and the sprites it last showed. A test
 * writes any save file before launch, then reaches screens through the menu helpers, in that
 * order.
 */
package com.ww.gravityninja;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import oms.GameEngine.C_Lib;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts `main` as Android does and plays it as a user: touches and keys go to the activity, in
 * the game's 320 x 480 coordinates scaled to the view. The game thread runs in real time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected main activity;
	protected C_Lib lib;

	protected void launch() {
		// setup runs create, start, resume and visible, which starts the game thread. The wait
		// makes every test begin on the first menu row.
		activity = Robolectric.buildActivity(main.class).setup().get();
		lib = ((C_OPhoneApp) get(activity, "cApp")).getCLib();
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 0);
	}

	/** Writes a save file before the game starts. */
	protected void save(byte[] data) throws Exception {
		// The activity does not exist yet, so the application's files directory is used; saved
		// reads that same directory through the activity later.
		File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
		dir.mkdirs();
		Files.write(new File(dir, "NinjaRunData.ini").toPath(), data);
	}

	protected byte[] saved() throws Exception {
		return Files.readAllBytes(new File(activity.getFilesDir(), "NinjaRunData.ini").toPath());
	}

	/** One byte of the save file, or -1 while it is not (fully) written. */
	protected int savedAt(int i) {
		try {
			byte[] s = saved();
			// A file of any length other than 136 bytes counts as half-written, so polling callers
			// keep waiting instead of reading a short array.
			return s.length == 136 ? s[i] : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	protected static Object get(Object o, String name) {
		// Searches the class and then each superclass, so a subclass field of the same name is the
		// one returned; a name found nowhere fails the test.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	protected Object mainLoop() {
		return get(get(activity, "cApp"), "cMainLoop");
	}

	protected int menuLevel() {
		return ((C_MainMenu) get(mainLoop(), "cMainMenu")).m_menuLevel;
	}

	/** The background image the game last loaded. */
	protected int background() {
		return (Integer) get(lib.getGameCanvas(), "mText");
	}

	protected int music() {
		return (Integer) get(lib.getMediaManager(), "mPlaying");
	}

	protected void waitFor(String what, BooleanSupplier done) {
		waitFor(what, done, 20000);
	}

	protected void waitFor(String what, BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Each round idles the main looper so that work posted there runs, then sleeps 5 ms to let
		// the game thread advance; the default limit is 20 s.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			idle();
			sleep(5);
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private void touch(int action, int x, int y) {
		View view = lib.getGameCanvas();
		// Scales game coordinates to view pixels: on a 640 x 960 view, (160, 240) becomes (320,
		// 480). Dispatching through the activity gives the event the same path a real touch takes.
		MotionEvent e = MotionEvent.obtain(0, System.currentTimeMillis(), action,
				x * view.getWidth() / 320f, y * view.getHeight() / 480f, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A tap at a point of the game's screen, held for two frames. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		sleep(60);
		touch(MotionEvent.ACTION_UP, x, y);
		sleep(60);
	}

	/** A drag along y in ten moves, one every 30 ms. */
	protected void drag(int x, int fromY, int toY) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		for (int i = 1; i <= 10; i++) {
			sleep(30);
			// Integer steps spread the moves evenly: going from 100 to 200 sends 110, 120 and so
			// on up to 200.
			touch(MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10);
		}
		sleep(60);
		touch(MotionEvent.ACTION_UP, x, toY);
		sleep(60);
	}

	protected boolean key(int code) {
		// Only the down event's result is returned; the up event's result is ignored.
		boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		sleep(60);
		return taken;
	}

	/** Game ends through System.exit: it is refused here and its status kept. */
	protected static final java.util.concurrent.atomic.AtomicInteger exitStatus =
			new java.util.concurrent.atomic.AtomicInteger(-1);

	/**
	 * checkPermission allows everything. checkExit refuses only exits made with a class named
	 * C_MainLoop, or beginning with that name (such as its nested classes), on the stack. It
	 * records the status and throws, so the JVM running the tests keeps going. The manager stays
	 * installed for the rest of the JVM.
	 */
	@SuppressWarnings("removal")
	protected static void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : new Throwable().getStackTrace())
					if (frame.getClassName().startsWith(C_MainLoop.class.getName())) {
						exitStatus.set(status);
						throw new SecurityException("exit " + status);
					}
			}
		});
	}

	/** A save file in C_SaveData's layout (version 3). */
	protected static byte[] saveFile(int unlockStage, int mapSelect) {
		// Byte 0 holds the version, 1 the unlocked stage, 2 and 3 flags set to 1 (MusicTest reads
		// byte 2 as the music flag), 124 the map and 125 the endless level. Every other byte, the
		// top scores at 14 onward included, is zero.
		byte[] s = new byte[136];
		s[0] = 3;
		s[1] = (byte) unlockStage;
		s[2] = 1;
		s[3] = 1;
		s[124] = (byte) mapSelect;
		s[125] = 1;
		return s;
	}

	/** Whether the frame the view shows has sprite res at (x, y). */
	protected boolean shows(int res, int x, int y) {
		// The match needs the exact drawn position, so a sprite that is moving or sits a pixel off
		// is not found.
		for (Object sprite : (java.util.List<?>) get(lib.getGameCanvas(), "mShown"))
			if ((Integer) get(sprite, "res") == res && (Integer) get(sprite, "x") == x && (Integer) get(sprite, "y") == y)
				return true;
		return false;
	}

	protected boolean shows(int res) {
		for (Object sprite : (java.util.List<?>) get(lib.getGameCanvas(), "mShown"))
			if ((Integer) get(sprite, "res") == res)
				return true;
		return false;
	}

	/** Play, then story: the level-select screen. */
	protected void openLevelSelect() {
		// The same point is tapped twice: on the first row it opens the second row, and on the
		// second row it picks story.
		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3);
		tap(244, 416);
		waitFor("level select", () -> C_StaticData.g_gameCtrl == 3 && shows(R.drawable.act_pause03));
		sleep(300);
	}

	/** Play, then endless: the speed screen. */
	protected void openSpeedScreen() {
		tap(244, 416);
		waitFor("second row", () -> menuLevel() == 3);
		tap(179, 416);
		waitFor("speed screen", () -> shows(R.drawable.act_selectspeed00));
		sleep(500);
	}

	/** Picks stage index (0-based) on the map the save selected, and waits for the run. */
	protected void startStage(int stage) {
		openLevelSelect();
		int map = C_StaticData.g_mapSelect;
		Object levelSelect = get(mainLoop(), "cLevelSelect");
		int[][][] spots = (int[][][]) get(levelSelect, "c_lockCoor");
		int[] first = (int[]) get(levelSelect, "c_levelBegLength");
		// Subtracting the map's first level turns the 0-based stage into a spot on this map; for
		// example, stage 33 on map 3 uses spots[3][33 - first[3]]. The stage must therefore belong
		// to the map that g_mapSelect holds.
		tap(spots[map][stage - first[map]][0], spots[map][stage - first[map]][1]);
		waitFor("run", () -> C_StaticData.g_gameCtrl == 1 && shows(R.drawable.act_pause00));
	}

	protected C_ManEvent man() {
		return (C_ManEvent) get(mainLoop(), "cManEvent");
	}

	protected int stage() {
		return ((C_MapEvent) get(mainLoop(), "cMapEvent")).m_mapStage;
	}

	/** Plays until done, tapping whenever the figure has not moved down for five frames. */
	protected void playUntil(String what, BooleanSupplier done, long ms) {
		long end = System.currentTimeMillis() + ms;
		float lastY = 0;
		int still = 0;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// Any change under 0.5 counts as still, moving up included. Five still polls, about
			// 125 ms, bring one tap, but never while m_ctrl is 0.
			still = man().m_manCoorY - lastY < 0.5f ? still + 1 : 0;
			lastY = man().m_manCoorY;
			if (still == 5 && C_ManEvent.m_ctrl != 0) {
				tap(160, 300);
				still = 0;
			}
			idle();
			sleep(25);
		}
	}

	protected Intent nextStarted() {
		idle();
		// getNextStartedActivity removes the intent from Robolectric's list, so each started
		// activity is returned only once.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the game starts an activity, and returns its intent. */
	protected Intent waitForStarted() {
		// A one-element array holds the result because the lambda may only capture effectively
		// final locals.
		Intent[] it = new Intent[1];
		waitFor("an activity started", () -> (it[0] = nextStarted()) != null);
		return it[0];
	}
}
