/*
 * Stand-in for the U8 channel SDK's billing, which can't be had here. It logs what it is asked to
 * pay under the tag "U8Pay" and answers unpaid; only a test's own call to answerPaid makes it
 * answer paid.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

public class U8Pay {
	private static final String TAG = "U8Pay";
	/** Result code of a paid order. */
	private static final int CODE_PAY_SUCCESS = 10;
	/** Result code of an unpaid order. */
	private static final int CODE_PAY_FAIL = 11;
	private static final U8Pay instance = new U8Pay();

	private boolean paid;

	public static U8Pay getInstance() {
		return instance;
	}

	/** For tests only: whether the next payments are answered as paid. */
	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(PayParams params) {
		Log.i(TAG, "pay " + params);
		if (paid)
			U8SDK.getInstance().getListener().onResult(CODE_PAY_SUCCESS, "pay success");
		else
			U8SDK.getInstance().getListener().onResult(CODE_PAY_FAIL, "pay failed");
	}
}
