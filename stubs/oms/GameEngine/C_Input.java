/*
 * Stand-in for the input part of the missing engine library oms.GameEngine: touches and keys
 * queued from the UI thread, latched once a frame by the game thread.
 */
package oms.GameEngine;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class C_Input
{
	private final View mView;
	// Queued since the last ReadTouch / ReadKeyBoard
	private boolean mDown, mMove, mUp;
	private int mDownX, mDownY, mMoveY, mUpY;
	private final Set<Integer> mKeys = new HashSet<Integer>();
	// This frame's
	private boolean mFrameDown, mFrameMove, mFrameUp;
	private int mFrameDownX, mFrameDownY, mFrameMoveY, mFrameUpY;
	private Set<Integer> mFrameKeys = new HashSet<Integer>();

	C_Input(View view) { mView = view; }

	/** View pixels to the game's 320 x 480 screen. */
	private int gameX(int x) { return mView.getWidth() > 0 ? x * 320 / mView.getWidth() : x; }

	private int gameY(int y) { return mView.getHeight() > 0 ? y * 480 / mView.getHeight() : y; }

	public synchronized void SetTouchDown(int x, int y)
	{
		mDown = true;
		mDownX = gameX(x);
		mDownY = gameY(y);
	}

	public synchronized void SetTouchMove(int x, int y)
	{
		mMove = true;
		mMoveY = gameY(y);
	}

	public synchronized void SetTouchUp(int x, int y)
	{
		mUp = true;
		mUpY = gameY(y);
	}

	public synchronized void onKeyDown(int code) { mKeys.add(code); }

	/** Releases are not read by the game: a key counts in the frame it is pressed. */
	public synchronized void onKeyUp(int code) { }

	public synchronized void ReadTouch()
	{
		mFrameDown = mDown;
		mFrameDownX = mDownX;
		mFrameDownY = mDownY;
		mFrameMove = mMove;
		mFrameMoveY = mMoveY;
		mFrameUp = mUp;
		mFrameUpY = mUpY;
		mDown = mMove = mUp = false;
	}

	public synchronized void ReadKeyBoard()
	{
		mFrameKeys = new HashSet<Integer>(mKeys);
		mKeys.clear();
	}

	public boolean CHKTouchDown() { return mFrameDown; }

	public int GetTouchDownX() { return mFrameDownX; }

	public int GetTouchDownY() { return mFrameDownY; }

	public boolean CHKTouchMove() { return mFrameMove; }

	public int GetTouchMoveY() { return mFrameMoveY; }

	public boolean CHKTouchUp() { return mFrameUp; }

	public int GetTouchUpY() { return mFrameUpY; }

	public boolean CHKSingleKey(int code) { return mFrameKeys.contains(code); }
}
