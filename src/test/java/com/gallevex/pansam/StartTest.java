/*
 * Gets the launcher intent from the package manager, which follows the manifest, and sets up
 * MainActivity with it. The checks then cover what start-up leaves: sensor landscape, screen kept
 * on, and the activity registered with Cocos2d-x and as the Java activity. They also cover the
 * native sound and U8 init calls, U8SDK.onCreate, analytics on the channel, and the web layer.
 */
package com.gallevex.pansam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher named in the manifest starts the game shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherStartsTheGame() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launch);
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(activity, Cocos2dxActivity.getContext());
		assertEquals(activity, MainActivity.getJavaActivity());
		assertTrue(Tests.logged("game", "nativeSoundCallBack"));
		assertTrue(Tests.logged("game", "nativeU8Init"));
		assertTrue(Tests.logged("U8SDK", "onCreate"));
		// The channel 1 here matches what U8SDK.getCurrChannel returns, which GetU8Channel must
		// also give as text.
		assertTrue(Tests.logged("DCAgent", "initConfig " + MainActivity.PROJECT_ID + " channel 1"));
		assertEquals("1", activity.GetU8Channel());

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The web layer is found as the content view's last child, the same rule MainActivityTest
		// uses, so views added after it at start-up break both tests.
		LinearLayout webLayout = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webLayout.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webLayout.getLayoutParams().height);
	}
}
