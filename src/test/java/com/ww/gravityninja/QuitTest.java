package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;

public class QuitTest extends GameTest {
	@Test
	public void backOnTheFirstRowSavesAndEndsTheProcess() throws Exception {
		trapExit();
		launch();
		File file = new File(activity.getFilesDir(), "NinjaRunData.ini");
		assertTrue(file.delete());
		C_StaticData.g_unlockStage = 5;
		key(KeyEvent.KEYCODE_BACK);
		waitFor("process ends", () -> exitStatus.get() == 0);
		assertEquals(5, saved()[1]);
	}
}
