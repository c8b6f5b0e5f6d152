package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

/**
 * The route nodes still ahead, kept so that guidance can be continued later: one line each
 * ("latitude,longitude,name", 1e-5 degrees) in the preferences file "navi_continue". Written from
 * background threads, one change at a time.
 */
public class ContinueNaviHistoryHelper {
	private final SharedPreferences prefs;

	private ContinueNaviHistoryHelper(Context context) {
		prefs = context.getSharedPreferences("navi_continue", Context.MODE_PRIVATE);
	}

	/**
	 * Each call makes a new helper. The class lock, not the instance, keeps changes to one at a
	 * time.
	 */
	public static ContinueNaviHistoryHelper getInstance(Context context) {
		return new ContinueNaviHistoryHelper(context);
	}

	public void clearAllHistories() {
		synchronized (ContinueNaviHistoryHelper.class) {
			// commit writes before returning, which is why callers stay off the UI thread.
			prefs.edit().remove("nodes").commit();
		}
	}

	public void addHistory(RoutePlanNode node) {
		// Example: "3991234,11640123,Home". A null name leaves the line ending in a comma.
		String line = node.getLatitudeE6() + "," + node.getLongitudeE6() + "," + (node.mName == null ? "" : node.mName);
		synchronized (ContinueNaviHistoryHelper.class) {
			// The read and the write share one lock, so two adds cannot lose each other's line.
			String nodes = prefs.getString("nodes", "");
			// The first line gets no leading newline.
			prefs.edit().putString("nodes", nodes.isEmpty() ? line : nodes + "\n" + line).commit();
		}
	}
}
