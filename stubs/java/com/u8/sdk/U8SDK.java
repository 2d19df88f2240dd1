/*
 * Stand-in for the U8 channel SDK (sign-in and billing), which can't be had here. It keeps the
 * game's activity and listener, hands results to the listener and logs each lifecycle call under
 * the tag "U8SDK"; there is no channel behind it.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.u8.sdk.verify.UToken;

public class U8SDK {
	private static final String TAG = "U8SDK";
	private static final int APP_ID = 1;
	private static final int CHANNEL = 1;
	private static final U8SDK instance = new U8SDK();

	private Activity context;
	private IU8SDKListener listener;
	private String sdkUserID;
	private UToken uToken;

	public static U8SDK getInstance() {
		return instance;
	}

	public void init(Activity context) {
		this.context = context;
		Log.i(TAG, "init");
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public void runOnMainThread(Runnable runnable) {
		context.runOnUiThread(runnable);
	}

	public int getAppID() {
		return APP_ID;
	}

	public int getCurrChannel() {
		return CHANNEL;
	}

	public String getSDKUserID() {
		return sdkUserID;
	}

	public UToken getUToken() {
		return uToken;
	}

	/** Signs the user in or out: the user's id, or null, and the token of that sign-in. */
	public void setUser(String sdkUserID, UToken uToken) {
		this.sdkUserID = sdkUserID;
		this.uToken = uToken;
	}

	public IU8SDKListener getListener() {
		return listener;
	}

	public void onCreate() { Log.i(TAG, "onCreate"); }
	public void onStart() { Log.i(TAG, "onStart"); }
	public void onRestart() { Log.i(TAG, "onRestart"); }
	public void onResume() { Log.i(TAG, "onResume"); }
	public void onPause() { Log.i(TAG, "onPause"); }
	public void onStop() { Log.i(TAG, "onStop"); }
	public void onDestroy() { Log.i(TAG, "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
