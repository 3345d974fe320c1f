/*
 * Stand-in for the missing 2D engine library oms.GameEngine, written from the game's calls: the
 * frame clock, the fades, and the canvas view, input and media manager that the game reaches
 * through it.
 */
package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

public class C_Lib
{
	private final Context mContext;
	private final C_GameCanvas mGameCanvas;
	private final C_Input mInput;
	private final C_MediaManager mMediaManager;
	private int mFrameTime = 25;
	private long mLastBlk;
	private int mVBLCount;

	/** The three numbers are capacities (sprite banks, sprites, sounds); none is enforced. */
	public C_Lib(Context ctx, int banks, int sprites, int sounds)
	{
		mContext = ctx;
		mGameCanvas = new C_GameCanvas(ctx);
		mInput = new C_Input(mGameCanvas);
		mMediaManager = new C_MediaManager(ctx);
	}

	public Activity GetActivity() { return (Activity) mContext; }

	public Context getMContext() { return mContext; }

	public C_GameCanvas getGameCanvas() { return mGameCanvas; }

	public C_Input getInput() { return mInput; }

	public C_MediaManager getMediaManager() { return mMediaManager; }

	public int getVBLCount() { return mVBLCount; }

	public void setFrameReflashTime(int ms) { mFrameTime = ms; }

	/** Starts a frame: the sprite list is emptied. */
	public void ClearACT() { mGameCanvas.clearSprites(); }

	/**
	 * Ends a frame: the sprites go to the view, then the caller sleeps until one frame period has
	 * passed since the last frame. On the UI thread it only waits.
	 */
	public void WaitBLK()
	{
		if (Looper.myLooper() == Looper.getMainLooper()) {
			sleep(mFrameTime);
			return;
		}
		mGameCanvas.showFrame();
		sleep(mLastBlk + mFrameTime - System.nanoTime() / 1000000);
		mLastBlk = System.nanoTime() / 1000000;
		mVBLCount++;
	}

	/** Real time: the platform's SystemClock may be a test's. */
	private static void sleep(long ms)
	{
		try {
			if (ms > 0)
				Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Fades the screen in, brightness 0 to 255 by step a frame. */
	public void ViewOpen(int step)
	{
		for (int bright = step; ; bright += step) {
			mGameCanvas.setBrightness(Math.min(bright, 255));
			WaitBLK();
			if (bright >= 255)
				return;
		}
	}

	/** Fades the screen out, brightness 255 to 0 by step a frame. */
	public void ViewDark(int step)
	{
		for (int bright = 255 - step; ; bright -= step) {
			mGameCanvas.setBrightness(Math.max(bright, 0));
			WaitBLK();
			if (bright <= 0)
				return;
		}
	}

	public void onPause() { mMediaManager.mediaPause(mMediaManager.mPlaying); }

	public void onResume() { mMediaManager.mediaResume(mMediaManager.mPlaying); }
}
