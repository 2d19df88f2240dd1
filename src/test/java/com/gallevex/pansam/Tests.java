/*
 * count matches whole messages exactly, not by prefix, over every log line of one tag since the
 * last ShadowLog.clear; logged is count above zero.
 */
package com.gallevex.pansam;

import org.robolectric.shadows.ShadowLog;

/** What the tests read back from the Android log, where the stand-ins write what they are told. */
public final class Tests {
	public static boolean logged(String tag, String message) {
		return count(tag, message) > 0;
	}

	public static int count(String tag, String message) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(message))
				n++;
		return n;
	}
}
