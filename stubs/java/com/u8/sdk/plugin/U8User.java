/*
 * Stand-in for the U8 channel SDK's sign-in, which can't be had here. Every login succeeds with
 * a new user id and token unless a test has called refuseLogin; it has no exit flow of its own.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class U8User {
	private static final String TAG = "U8User";
	/** Result code of a refused login. */
	private static final int CODE_LOGIN_FAIL = 5;
	/** Result code of a logout. */
	private static final int CODE_LOGOUT = 8;
	private static final List<String> SUPPORTED =
			Arrays.asList("login", "logout", "switchLogin", "showAccountCenter");
	private static final U8User instance = new U8User();

	private int lastUserID = 1000;
	private boolean refused;

	public static U8User getInstance() {
		return instance;
	}

	/** For tests only: whether the next logins are refused. */
	public void refuseLogin(boolean refused) {
		this.refused = refused;
	}

	public boolean isSupport(String method) {
		return SUPPORTED.contains(method);
	}

	public void login() {
		if (refused) {
			U8SDK.getInstance().getListener().onResult(CODE_LOGIN_FAIL, "login failed");
			return;
		}
		int userID = ++lastUserID;
		UToken token = new UToken(true, userID, UUID.randomUUID().toString());
		U8SDK.getInstance().setUser("u8_" + userID, token);
		U8SDK.getInstance().getListener().onLoginResult("{\"userID\":" + userID + "}");
		U8SDK.getInstance().getListener().onAuthResult(token);
	}

	public void logout() {
		U8SDK.getInstance().setUser(null, null);
		U8SDK.getInstance().getListener().onLogout();
		U8SDK.getInstance().getListener().onResult(CODE_LOGOUT, "logout");
	}

	public void switchLogin() {
		U8SDK.getInstance().getListener().onSwitchAccount();
		login();
	}

	public void showAccountCenter() {
		Log.i(TAG, "showAccountCenter");
	}

	public void exit() {
		Log.i(TAG, "exit");
	}
}
