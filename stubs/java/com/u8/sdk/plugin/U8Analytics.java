/*
 * Stand-in for the U8 channel SDK's analytics, which can't be had here: a logout is only written
 * to the Android log under the tag "U8Analytics".
 */
package com.u8.sdk.plugin;

import android.util.Log;

public class U8Analytics {
	private static final U8Analytics instance = new U8Analytics();

	public static U8Analytics getInstance() {
		return instance;
	}

	public void logout() {
		Log.i("U8Analytics", "logout");
	}
}
