/*
 * Pushes one notification per ringer mode and reads it back under id 1. The manager must still
 * hold exactly one after each push, so every push replaces the last. The final notification's
 * text, ticker, icon and tap target are then checked.
 */
package com.gallevex.pansam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Job 14: the game's notification. */
@RunWith(RobolectricTestRunner.class)
public class NotiManagerTest {
	@Test
	public void pushNotiPostsOneNotificationByRingerModeAndHoldsTheCpu() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int[] modes = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT};
		int[] defaults = {Notification.DEFAULT_SOUND, Notification.DEFAULT_VIBRATE, 0};
		for (int i = 0; i < modes.length; i++) {
			audio.setRingerMode(modes[i]);
			NotiManager.pushNoti(context, "Energy is full");
			Notification noti = shadowOf(manager).getNotification(1);
			// Ringer mode picks what joins default lights: normal adds DEFAULT_SOUND, vibrate adds
			// DEFAULT_VIBRATE and silent adds nothing, so silent gives DEFAULT_LIGHTS alone.
			assertEquals(Notification.DEFAULT_LIGHTS | defaults[i], noti.defaults);
			assertTrue((noti.flags & Notification.FLAG_AUTO_CANCEL) != 0);
			assertEquals(1, shadowOf(manager).size());
			// Checked only on the first push; getLatestWakeLock returns the newest lock made
			// anywhere in the process.
			if (i == 0)
				assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		}
		Notification noti = shadowOf(manager).getNotification(1);
		String appName = context.getString(R.string.app_name);
		assertEquals(appName, shadowOf(noti).getContentTitle());
		assertEquals("Energy is full", shadowOf(noti).getContentText());
		// The ticker is the app name, a space, then the message.
		assertEquals(appName + " Energy is full", noti.tickerText);
		assertEquals(R.drawable.ic_stat_notify_msg, noti.icon);
		assertEquals(MainActivity.class.getName(),
				shadowOf(noti.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
