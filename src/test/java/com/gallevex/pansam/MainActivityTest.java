/*
 * Sets up MainActivity, then calls it as Android and the native game do. U8SDK, U8Pay, U8Analytics
 * and DCAgent log each call they get, and the game's native calls appear under the tag game.
 * Checks therefore read ShadowLog through Tests or payLogged, and the log is cleared after setup
 * so only a test's own calls count.
 */
package com.gallevex.pansam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.gallevex.library.Sound;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Jobs 2-9: the calls that Android and the native game make on the started MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame() {
		// U8Pay keeps one static instance, so its answer, and U8User's, is reset before each test
		// instead of carrying over.
		U8User.getInstance().refuseLogin(false);
		U8Pay.getInstance().answerPaid(false);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ShadowLog.clear();
	}

	/**
	 * Message of the first U8Pay log line, which pay writes as pay plus PayParams.toString; throws
	 * if nothing was paid since the last clear.
	 */
	private String payLogged() {
		return ShadowLog.getLogsForTag("U8Pay").get(0).msg;
	}

	@Test
	public void lifecycleReachesSdkAnalyticsAndSound() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		File song = new File(activity.getFilesDir(), "song.ogg");
		new FileOutputStream(song).close();
		// The activity's Sound is private and read by reflection, so renaming mSound breaks this
		// test only when it runs, not when it compiles.
		Field field = MainActivity.class.getDeclaredField("mSound");
		field.setAccessible(true);
		Sound sound = (Sound) field.get(activity);
		sound.LoadMusic(song.getPath());
		sound.PlayMusic(1);

		// Pausing the activity must mark the playing music paused in _pauseMusic and reach
		// DCAgent.onPause. Coming back through stop, restart, start and resume must clear it and
		// reach DCAgent.onResume.
		controller.pause();
		assertTrue(sound._pauseMusic);
		assertTrue(Tests.logged("DCAgent", "onPause"));
		controller.stop().restart().start().resume();
		assertFalse(sound._pauseMusic);
		assertTrue(Tests.logged("DCAgent", "onResume"));
		controller.newIntent(new Intent());
		activity.onActivityResult(1, 2, null);
		controller.pause().stop().destroy();
		// Each lifecycle step, the new intent and the activity result (logged with codes 1 2) must
		// reach U8SDK.
		for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onActivityResult 1 2", "onDestroy"})
			assertTrue(call, Tests.logged("U8SDK", call));
	}

	@Test
	public void loginKeepsTokenAndUidOrTellsTheGameItFailed() {
		// A login must leave the U8SDK token as GetU8AccessToken and its user id as GetU8UID in
		// decimal text, and tell the game nativeU8LoginProcessEnd.
		activity.U8Login();
		assertEquals(U8SDK.getInstance().getUToken().getToken(), activity.GetU8AccessToken());
		assertEquals(String.valueOf(U8SDK.getInstance().getUToken().getUserID()), activity.GetU8UID());
		assertTrue(Tests.logged("game", "nativeU8LoginProcessEnd"));

		String uid = activity.GetU8UID();
		U8User.getInstance().refuseLogin(true);
		// A refused login must tell the game nativeU8LoginProcessFail and keep the earlier uid
		// rather than clear it.
		activity.U8Login();
		assertTrue(Tests.logged("game", "nativeU8LoginProcessFail"));
		assertEquals(uid, activity.GetU8UID());
	}

	@Test
	public void accountCallsReachTheSdk() {
		activity.U8Login();
		String uid = activity.GetU8UID();
		// Switching account must end with a different uid, and the account center call must reach
		// U8User. Logout must leave U8SDK with no user id and report to U8Analytics.
		activity.U8SwitchAccount();
		assertNotEquals(uid, activity.GetU8UID());
		activity.U8ShowAccountCenter();
		assertTrue(Tests.logged("U8User", "showAccountCenter"));
		activity.U8Logout();
		assertNull(U8SDK.getInstance().getSDKUserID());
		assertTrue(Tests.logged("U8Analytics", "logout"));
	}

	@Test
	public void purchaseFillsPayParamsAndReportsTheResult() {
		activity.U8Login();
		String uid = activity.GetU8UID();
		String extension = "{\"notifyUrl\":\"http://localhost/notify\"}";
		// Arguments are orderID, extension, productId, productName, productDesc and price. The
		// expected line shows price parsed to 600, buyNum fixed at 1, roleId the login uid,
		// roleName u8_ plus that uid, and payNotifyUrl read from the extension's notifyUrl.
		activity.U8Purchase("o1", extension, "p1", "Gems", "100 gems", "600");
		assertEquals("pay orderID=o1 productId=p1 productName=Gems productDesc=100 gems price=600 buyNum=1"
				+ " roleId=" + uid + " roleName=u8_" + uid + " payNotifyUrl=http://localhost/notify"
				+ " extension=" + extension, payLogged());
		assertTrue(Tests.logged("game", "nativeU8PurchaseCallbackFailure"));
		assertFalse(Tests.logged("game", "nativeU8PurchaseCallbackSuccess"));

		ShadowLog.clear();
		U8Pay.getInstance().answerPaid(true);
		// An extension that is not JSON still pays, with payNotifyUrl null, and a paid answer
		// reaches nativeU8PurchaseCallbackSuccess.
		activity.U8Purchase("o2", "not json", "p1", "Gems", "100 gems", "600");
		assertTrue(payLogged().contains(" payNotifyUrl=null "));
		assertTrue(Tests.logged("game", "nativeU8PurchaseCallbackSuccess"));

		ShadowLog.clear();
		try {
			// Price must be whole-number text: 6.00 makes U8Purchase throw NumberFormatException
			// before anything reaches U8Pay, as the empty log below shows.
			activity.U8Purchase("o3", extension, "p1", "Gems", "100 gems", "6.00");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertTrue(ShadowLog.getLogsForTag("U8Pay").isEmpty());
	}

	@Test
	public void exitShowsTheLocalDialogFromU8ExitAndTheBackKey() {
		// The exit dialog from U8Exit must close on its positive button. The back key is then
		// consumed and opens a new dialog rather than the old one.
		activity.U8Exit();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("好吧", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNotEquals(exit, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void isDestroyAsksWithTheAppsStrings() {
		activity.isDestroy();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.msg_exit), shadowOf(dialog).getMessage());
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		// Button roles are pinned: msg_yes sits on the negative button and msg_no on the positive,
		// whose click must dismiss, so swapping them fails this test.
		assertEquals(activity.getString(R.string.msg_yes), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals(activity.getString(R.string.msg_no), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void onlyFirstKeyDownsArePassedOnAndAFocusedWebViewTakesTheFirst() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Only first presses reach the game: a repeat (count 1) and a key up are not handled. With
		// a WebView focused, the first down is left to the view and only the next one is sent.
		assertFalse(activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 1)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, Tests.count("game", "nativeKeyDown"));

		activity.displayWebView(0, 0, 100, 100, 100, 100, true);
		WebView web = webViews().get(0);
		shadowOf(activity).setCurrentFocus(web);
		assertFalse(activity.dispatchKeyEvent(down));
		assertEquals(0, Tests.count("game", "nativeKeyDown"));
		assertTrue(activity.dispatchKeyEvent(down));
		assertEquals(1, Tests.count("game", "nativeKeyDown"));
	}

	@Test
	public void webLayerPlacesLoadsAndRemovesWebViews() {
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		// Arguments are x, y, width and height in a design size, here screenWidth/2 by
		// screenHeight/4, each scaled by screen over design size and truncated. On an even width
		// scaleX is 2, so x 10 gives a left margin of 20. False leaves the WebView unfocusable.
		activity.displayWebView(10, 20, 30, 40, screenWidth / 2, screenHeight / 4, false);
		activity.updateURL("http://localhost/news");
		WebView web = webViews().get(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		float scaleX = (float) screenWidth / (screenWidth / 2);
		float scaleY = (float) screenHeight / (screenHeight / 4);
		assertEquals((int) (10 * scaleX), params.leftMargin);
		assertEquals((int) (20 * scaleY), params.topMargin);
		assertEquals((int) (30 * scaleX), params.width);
		assertEquals((int) (40 * scaleY), params.height);
		assertFalse(web.isFocusable());
		assertEquals("http://localhost/news", shadowOf(web).getLastLoadedUrl());

		// Links followed inside the WebView are taken from it: shouldOverrideUrlLoading returns
		// true and an ACTION_VIEW intent for the link starts instead, and the static openURL
		// starts the same kind of intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/link"));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://localhost/link", link.getDataString());
		MainActivity.openURL("http://localhost/page");
		assertEquals("http://localhost/page", shadowOf(activity).getNextStartedActivity().getDataString());

		activity.displayWebView(0, 0, 10, 10, 100, 100, true);
		activity.removeWebView();
		activity.removeWebView();
		assertTrue(webViews().isEmpty());
	}

	@Test
	public void infoComesFromThePackageTheGameAndTheSdk() {
		assertEquals("1.0", activity.GetVersionName(activity));
		// GAME_ID and GAME_NO must be set in the environment of the test run; with GAME_NO unset,
		// Integer.parseInt(null) throws NumberFormatException and the test fails.
		assertEquals(System.getenv("GAME_ID"), activity.GetGameID());
		assertEquals(Integer.parseInt(System.getenv("GAME_NO")), activity.GetGameNO());
		assertEquals(String.valueOf(U8SDK.getInstance().getCurrChannel()), activity.GetU8Channel());
	}

	/**
	 * The web layer is taken as the content view's last child, and every child of it is cast to
	 * WebView, so any other view there breaks these tests.
	 */
	private java.util.List<WebView> webViews() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		java.util.List<WebView> views = new java.util.ArrayList<>();
		for (int i = 0; i < layer.getChildCount(); i++)
			views.add((WebView) layer.getChildAt(i));
		return views;
	}
}
