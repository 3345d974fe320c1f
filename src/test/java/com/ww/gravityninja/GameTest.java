package com.ww.gravityninja;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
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
		activity = Robolectric.buildActivity(main.class).setup().get();
		lib = ((C_OPhoneApp) get(activity, "cApp")).getCLib();
		waitFor("main menu", () -> background() == R.drawable.scr_mainmenu && menuLevel() == 0);
	}

	/** Writes a save file before the game starts. */
	protected void save(byte[] data) throws Exception {
		File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
		dir.mkdirs();
		Files.write(new File(dir, "NinjaRunData.ini").toPath(), data);
	}

	protected byte[] saved() throws Exception {
		return Files.readAllBytes(new File(activity.getFilesDir(), "NinjaRunData.ini").toPath());
	}

	protected static Object get(Object o, String name) {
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
		return get(get(activity, "cApp"), "cTest");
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
		long end = SystemClock.uptimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (SystemClock.uptimeMillis() > end)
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
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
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

	protected void drag(int x, int fromY, int toY, long ms) {
		touch(MotionEvent.ACTION_DOWN, x, fromY);
		sleep(ms / 2);
		touch(MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2);
		sleep(ms / 2);
		touch(MotionEvent.ACTION_MOVE, x, toY);
		touch(MotionEvent.ACTION_UP, x, toY);
		sleep(60);
	}

	protected boolean key(int code) {
		boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		sleep(60);
		return taken;
	}

	protected Intent nextStarted() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}
}
