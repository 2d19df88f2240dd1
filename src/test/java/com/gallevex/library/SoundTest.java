/*
 * Drives a Sound made by the test on a started MainActivity, with SoundPool shadowed by
 * RecordingSoundPool. Effects are read from that pool's playbacks and calls list, music from the
 * shadow MediaPlayers gathered as they are made, and game callbacks from the log through Tests.
 */
package com.gallevex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.gallevex.pansam.MainActivity;
import com.gallevex.pansam.Tests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 10-13: the game's effects and music through Sound, after the game has started. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private Sound sound;
	private String hit;
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void startGame() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Cleared after setup, so nothing from the activity's own Sound, made at start-up, can
		// enter the exact expected lists.
		RecordingSoundPool.calls.clear();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Every source gets a 1000 ms length and no preparation delay, so music played once ends
		// one second after it starts.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		sound = new Sound();
		sound.Init(activity);
		File file = new File(activity.getFilesDir(), "hit.ogg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(1);
		}
		hit = file.getPath();
	}

	/**
	 * Newest playback of path on the last recorded pool; fails if the path never played.
	 */
	private ShadowSoundPool.Playback lastPlayback(String path) {
		List<ShadowSoundPool.Playback> plays = RecordingSoundPool.last.getPathPlaybacks(path);
		return plays.get(plays.size() - 1);
	}

	@Test
	public void effectPlaysPausesAndResumes() {
		sound.SetEffectVolume(0.5f);
		int handle = sound.LoadEffect(hit);
		assertEquals(0, handle);
		sound.PlayEffect(handle, 0);
		assertEquals(0.5f, lastPlayback(hit).leftVolume, 0f);
		sound.StopEffect(handle);
		sound.PlayEffect(handle, -1);
		sound.StopEffect(handle);
		sound.Pause();
		sound.Resume();
		// Expected trace: the first play starts stream 1 at effect volume 0.5, and StopEffect logs
		// pause 1. The looping replay logs resume 1 on that same stream, the second stop and Pause
		// each log pause 1, and Resume adds nothing for the stopped stream.
		assertEquals(Arrays.asList("pause 1", "resume 1", "pause 1", "pause 1"), RecordingSoundPool.calls);
	}

	@Test
	public void assetPathDropsItsPrefixAndFailedLoadKeepsHandle() {
		int first = sound.LoadEffect("assets/sfx/tap.ogg");
		assertEquals(0, first);
		// A leading assets/ is dropped before loading: tap.ogg takes handle 0, the missing
		// none.ogg answers with that same 0, and the next good load gets 1, so a failed load uses
		// up no handle.
		assertEquals(first, sound.LoadEffect("assets/sfx/none.ogg"));
		assertEquals(1, sound.LoadEffect(hit));
	}

	@Test
	public void directEffectLoadsOnFirstPlayAndPlaysWhenLoaded() {
		sound.SetMasterVolume(0.5f);
		int handle = sound.LoadDirectEffect(hit);
		assertEquals(0, handle);
		assertTrue(RecordingSoundPool.last.getPathPlaybacks(hit).isEmpty());
		sound.PlayEffect(handle, 0);
		// Nothing plays until the pool reports the load done; the pending play then runs with
		// master volume 0.5.
		assertTrue(RecordingSoundPool.last.getPathPlaybacks(hit).isEmpty());
		RecordingSoundPool.last.notifyPathLoaded(hit, true);
		assertEquals(0.5f, lastPlayback(hit).rightVolume, 0f);
		sound.PlayEffect(handle, 0);
		assertEquals(2, RecordingSoundPool.last.getPathPlaybacks(hit).size());
	}

	@Test
	public void stopAllEffectStopsEveryStartedStream() {
		for (int i = 0; i < 5; i++)
			sound.PlayEffect(sound.LoadEffect(hit), 0);
		sound.StopAllEffect();
		assertEquals(Arrays.asList("stop 1", "stop 2", "stop 3", "stop 4", "stop 5"), RecordingSoundPool.calls);
		sound.PlayEffect(0, -1);
		// Unlike StopEffect, which makes a replay resume the same stream, a play after
		// StopAllEffect starts a sixth playback.
		assertEquals(6, RecordingSoundPool.last.getPathPlaybacks(hit).size());
	}

	@Test
	public void musicPlaysOnceOrLoopsAndReportsItsEnd() {
		sound.SetMusicVolume(0.5f);
		sound.LoadMusic(hit);
		sound.PlayMusic(0);
		MediaPlayer music = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0f);
		// Idling 2 s passes the 1000 ms end set in startGame, and the game must be told through
		// nativeSoundMusicEndCallBack.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(Tests.logged("game", "nativeSoundMusicEndCallBack"));

		sound.LoadMusic("assets/sfx/tap.ogg");
		sound.PlayMusic(1);
		music = players.get(players.size() - 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertTrue(music.isLooping());
		// ASSERT makes the shadow fail on any call not allowed in the player's current state, so
		// the stop and restart below must use only legal transitions.
		shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		sound.StopMusic();
		// StopMusic leaves the player PREPARED, so PlayMusic can start it again without a new
		// load.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(music).getState());
		sound.PlayMusic(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
	}

	@Test
	public void volumesPauseResumeVibrateAndRelease() {
		int handle = sound.LoadEffect(hit);
		sound.PlayEffect(handle, 0);
		sound.LoadMusic(hit);
		sound.PlayMusic(1);
		MediaPlayer music = players.get(players.size() - 1);
		sound.SetEffectVolume(0.8f);
		sound.SetMusicVolume(0.4f);
		sound.SetMasterVolume(0.5f);
		// Volumes multiply by master: music 0.4 times 0.5 gives 0.2 on the player, and effect 0.8
		// times 0.5 reaches stream 1 as 0.4 on both sides.
		assertEquals(0.2f, shadowOf(music).getLeftVolume(), 1e-6f);
		assertEquals("volume 1 0.4 0.4", RecordingSoundPool.calls.get(RecordingSoundPool.calls.size() - 1));

		RecordingSoundPool.calls.clear();
		sound.Pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(music).getState());
		sound.Resume();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
		assertEquals(Arrays.asList("pause 1", "resume 1"), RecordingSoundPool.calls);

		sound.StopMusic();
		sound.ResumeMusic();
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(music).getState());

		sound.Vibration();
		assertEquals(200, shadowOf((android.os.Vibrator) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
		sound.release();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		sound.Pause();
	}
}
