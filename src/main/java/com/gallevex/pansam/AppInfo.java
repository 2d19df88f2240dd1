/*
 * Init keeps only the application context of what it is given, so passing an activity does not
 * retain that activity.
 */
package com.gallevex.pansam;

import android.content.Context;

/**
 * Keeps the application context, for the parts of the game that run after the activity is gone.
 */
public class AppInfo {
	private Context mContext;

	public void Init(Context context) {
		mContext = context.getApplicationContext();
	}
}
