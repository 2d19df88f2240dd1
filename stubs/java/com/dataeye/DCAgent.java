/*
 * Stand-in for the DataEye analytics SDK, which can't be had here: each call is only written to
 * the Android log under the tag "DCAgent".
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	private static final String TAG = "DCAgent";

	public static void initConfig(Context context, String appId, String channelId) {
		Log.i(TAG, "initConfig " + appId + " channel " + channelId);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
