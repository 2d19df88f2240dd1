/*
 * getInstance is synchronized, so racing first calls still make one instance; only the first
 * caller's context is used, and later contexts are ignored.
 */
package com.gallevex.pansam;

import android.content.Context;

/**
 * One instance for the whole process, made on first use.
 */
public class DeviceInfo {
	private static DeviceInfo mInstance;
	private final Context mContext;

	private DeviceInfo(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if( mInstance == null )
			mInstance = new DeviceInfo(context);
		return mInstance;
	}
}
