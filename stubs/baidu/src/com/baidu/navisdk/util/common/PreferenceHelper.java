// Stand-in for the navigation SDK's PreferenceHelper, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The navigation settings, kept in the app's shared preferences file "navi_sdk". */
public class PreferenceHelper {
	private final SharedPreferences prefs;

	private PreferenceHelper(Context context) {
		prefs = context.getSharedPreferences("navi_sdk", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		return new PreferenceHelper(context);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
