/*
 * Stand-in for the sound part of the missing engine library oms.GameEngine. This machine has no
 * sound device, so it keeps state only: the registered effects, what plays on each channel, the
 * music that plays and the two switches. The system volume is the real AudioManager's.
 */
package oms.GameEngine;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

public class C_MediaManager
{
	private final Context mContext;
	private final Set<Integer> mSounds = new HashSet<Integer>();
	private int[] mChannels = new int[0];
	private boolean mSoundEnable = true;
	private boolean mMediaEnable = true;
	/** The music that plays (0: none), and whether it is paused. */
	int mPlaying;
	private boolean mPaused;

	C_MediaManager(Context ctx) { mContext = ctx; }

	public void Init(int sounds, int media) { mChannels = new int[sounds]; }

	public void addSound(int res) { mSounds.add(res); }

	public void CH_SoundPlay(int channel, int res)
	{
		if (mSoundEnable && mSounds.contains(res))
			mChannels[channel] = res;
	}

	public void mediaPlay(int res, boolean loop)
	{
		if (mMediaEnable) {
			mPlaying = res;
			mPaused = false;
		}
	}

	public void mediaStopAll()
	{
		mPlaying = 0;
		mPaused = false;
	}

	public void mediaPause(int res)
	{
		if (res != 0 && res == mPlaying)
			mPaused = true;
	}

	public void mediaResume(int res)
	{
		if (res != 0 && res == mPlaying)
			mPaused = false;
	}

	public void SetSoundEnable(boolean enable) { mSoundEnable = enable; }

	public void SetMediaEnable(boolean enable) { mMediaEnable = enable; }

	/** 0 raises the music volume, 1 lowers it. */
	public void SetSystemVolume(int dir)
	{
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				dir == 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
	}

	public void release()
	{
		mediaStopAll();
		mSounds.clear();
		mChannels = new int[mChannels.length];
	}
}
