/*
 * Holds at most one MediaPlayer at a time. Both start and stop are synchronized on this instance,
 * so one play never interleaves with another play or stop. Each play first releases the previous
 * player.
 */
package com.tencent.tws.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a raw sound resource once or in a loop; a new play stops the sound before it.
 */
public class RingTonePlayer {

	private final Context mContext;
	private MediaPlayer mPlayer;

	public RingTonePlayer(Context context) {
		mContext = context;
	}

	public void play(int resId) {
		start(resId, false);
	}

	public void playLoop(int resId) {
		start(resId, true);
	}

	public synchronized void stop() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	private synchronized void start(int resId, boolean bLoop) {
		// Releasing the old player first ensures two sounds never overlap and a replaced player is
		// not leaked.
		stop();
		mPlayer = MediaPlayer.create(mContext, resId);
		// MediaPlayer.create returns null when the resource cannot be prepared; the method then
		// plays nothing and leaves mPlayer null.
		if (mPlayer == null) {
			return;
		}
		// Looping is set before start, so a looped sound repeats from its first play.
		mPlayer.setLooping(bLoop);
		mPlayer.start();
	}
}
