/*
 * Posts a status-bar notification that reopens MainActivity, choosing sound or vibration from the
 * current ringer mode, then holds a CPU wake lock briefly. Both system services are looked up
 * again on every call and kept in public static fields.
 */
package com.gallevex.pansam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.Timer;
import java.util.TimerTask;

public class NotiManager {
	
	/**
	 * Fixed notification ID, so each new notification replaces the previous one.
	 */
	static final int			NAPNOTI = 1;
	public static NotificationManager mNotiManager;
	public static AudioManager _audioManager;
	
	static void pushNoti(Context context, String message) {
		_audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		int ringtoneMode = _audioManager.getRingerMode();
		
		mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Debug.Log("Notification : " + message);
		String appName = context.getResources().getString(R.string.app_name);
		Notification noti = new Notification(
						R.drawable.ic_stat_notify_msg, 
						appName+" "+message, System.currentTimeMillis());
		noti.defaults |= Notification.DEFAULT_LIGHTS;	//불빛
		// Normal mode adds sound and vibrate mode adds vibration; silent mode keeps only the
		// lights.
		if( ringtoneMode == AudioManager.RINGER_MODE_NORMAL ) {
			noti.defaults |= Notification.DEFAULT_SOUND;
		} else if( ringtoneMode == AudioManager.RINGER_MODE_VIBRATE ) {
			noti.defaults |= Notification.DEFAULT_VIBRATE;
		}
		
		// Tapping the notification also removes it.
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(context, MainActivity.class));
		
		// Request code 0 and no flags, so repeated calls with an equal intent get the existing
		// PendingIntent back.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		noti.setLatestEventInfo(context, appName, message, contentIntent);
		mNotiManager.notify(NAPNOTI, noti);
		
		// Keeps the CPU awake for 10000 ms (10 s) after posting; each call starts its own Timer
		// thread, which ends once it has released the lock.
		AlarmAlertWakeLock.acquireCpuWakeLock(context);
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				AlarmAlertWakeLock.releaseCpuLock();
				timer.cancel();
			}
		};
		timer.schedule(task, 10000);
	}
	
}
