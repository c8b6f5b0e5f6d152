// Stand-in for the navigation SDK's LogUtil, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
