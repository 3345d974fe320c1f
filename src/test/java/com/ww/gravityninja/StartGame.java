/*
 * Native graphics mode makes Robolectric really render the view. After launch, the test sleeps a
 * second and calls idle(). It then draws the game view into an ARGB bitmap of the view's size and
 * writes it as PNG, a lossless format that ignores the quality argument of 100.
 */
package com.ww.gravityninja;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches `main` as Android does, waits for the main menu and saves
 * what the game view shows as target/screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameTest {
	@Test
	public void start() throws Exception {
		launch();
		sleep(1000);
		idle();
		View view = lib.getGameCanvas();
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("main menu shown; saved target/screen.png (" + view.getWidth() + "x" + view.getHeight() + ")");
	}
}
