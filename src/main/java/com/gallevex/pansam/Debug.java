/*
 * Log writes at debug level under the tag pansam; the switch is static and starts on, so
 * SetUseLog(false) silences every later call in the process.
 */
package com.gallevex.pansam;

/**
 * Writes the shell's messages to the Android log while logging is on.
 */
public class Debug {
	private static final String TAG = "pansam";
	private static boolean mUseLog = true;

	public static void SetUseLog(boolean useLog) {
		mUseLog = useLog;
	}

	public static void Log(String message) {
		if( mUseLog )
			android.util.Log.d(TAG, message);
	}
}
