/*
 * Both methods synchronize on the class and share one static lock, so calls from different threads
 * cannot interleave; the lock has no timeout and stays held until releaseCpuLock.
 */
package com.gallevex.pansam;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial CPU wake lock; a second acquire while it is held does nothing.
 */
public class AlarmAlertWakeLock {
	private static PowerManager.WakeLock sCpuWakeLock;

	static synchronized void acquireCpuWakeLock(Context context) {
		if( sCpuWakeLock != null )
			return;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pansam:AlarmAlertWakeLock");
		sCpuWakeLock.acquire();
	}

	static synchronized void releaseCpuLock() {
		if( sCpuWakeLock != null ) {
			sCpuWakeLock.release();
			sCpuWakeLock = null;
		}
	}
}
