package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * Quits with Back on the first row after deleting the save and setting g_unlockStage to 5, so the
 * file read afterwards can only be the quit's save. Meanwhile a thread interrupts itself and calls
 * onDestory. That call must block until the game ends, without burning CPU and with the interrupt
 * flag still set.
 */
public class QuitTest extends GameTest {
	@Test
	public void backOnTheFirstRowSavesAndEndsTheProcess() throws Exception {
		trapExit();
		launch();
		File file = new File(activity.getFilesDir(), "NinjaRunData.ini");
		assertTrue(file.delete());
		C_StaticData.g_unlockStage = 5;
		// Destroyed on an interrupted thread while the game runs: it waits for the game to end.
		AtomicBoolean stillInterrupted = new AtomicBoolean();
		Thread destroy = new Thread(() -> {
			Thread.currentThread().interrupt();
			((C_OPhoneApp) get(activity, "cApp")).onDestory();
			stillInterrupted.set(Thread.currentThread().isInterrupted());
		});
		destroy.start();
		sleep(500);
		// CPU time is sampled after 500 ms of blocking and before Back. Under 100 ms of it means
		// the wait sleeps rather than loops.
		long cpuNanos = ManagementFactory.getThreadMXBean().getThreadCpuTime(destroy.getId());
		key(KeyEvent.KEYCODE_BACK);
		waitFor("process ends", () -> exitStatus.get() == 0);
		assertEquals(5, saved()[1]);
		destroy.join(5000);
		assertTrue("the destroy waits without spinning", cpuNanos < 100_000_000L);
		assertTrue(stillInterrupted.get());
	}
}
