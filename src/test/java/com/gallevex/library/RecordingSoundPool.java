/*
 * Tests reach the pool through last, which is set whenever a listener is given. _play numbers
 * streams from 1 per pool, and pause, resume, stop and setVolume only append a line to calls. That
 * list is static and shared by all pools, so each test clears it.
 */
package com.gallevex.library;

import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's SoundPool with stream ids as a device gives them (1, 2, 3, ... per play) and a
 * record of what was done to each stream, which the platform leaves to native code.
 */
@Implements(SoundPool.class)
public class RecordingSoundPool extends ShadowSoundPool {
	public static final List<String> calls = new ArrayList<>();
	public static RecordingSoundPool last;
	private int lastStream;

	@Override
	@Implementation
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		last = this;
		super.setOnLoadCompleteListener(listener);
	}

	@Override
	@Implementation
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
		// The counter is per instance, so a new pool starts again at 1; the stream id from super
		// is discarded.
		return ++lastStream;
	}

	@Implementation
	protected void pause(int streamID) { calls.add("pause " + streamID); }

	@Implementation
	protected void resume(int streamID) { calls.add("resume " + streamID); }

	@Implementation
	protected void stop(int streamID) { calls.add("stop " + streamID); }

	@Implementation
	protected void setVolume(int streamID, float leftVolume, float rightVolume) {
		// Volumes print in Java float form, for example 0.4f as 0.4, and tests match the whole
		// line as text.
		calls.add("volume " + streamID + " " + leftVolume + " " + rightVolume);
	}
}
