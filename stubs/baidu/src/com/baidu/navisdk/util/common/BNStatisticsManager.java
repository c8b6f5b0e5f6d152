// Stand-in for the navigation SDK's BNStatisticsManager, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.util.Log;

/** Usage events are only logged: nothing is sent anywhere. */
public class BNStatisticsManager {
	public static void onEvent(Context context, String eventId, String label) {
		Log.d("BNStatistics", eventId + " " + label);
	}
}
