/*
 * Stand-in for the push service's Android client, which is not available here: page-lifecycle
 * reports and stopping push do nothing; the registration id is made once per install and kept.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("push_stub", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		// Never empty, unlike JPush before registration completes.
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
