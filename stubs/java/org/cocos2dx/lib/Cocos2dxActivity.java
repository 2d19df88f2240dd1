/*
 * Stand-in for the cocos2d-x engine's Java part, which can't be had here. It only keeps the
 * context that the shell reads and hands the back key to the native game, as the engine's view
 * does; it draws nothing (no GL).
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

public class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Runs on the UI thread, unlike the engine, whose GL view queues the back key onto its
			// GL thread.
			nativeKeyDown(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private native void nativeKeyDown(int keyCode);
}
