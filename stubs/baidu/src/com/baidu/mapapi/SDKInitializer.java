// Stand-in for the map SDK's SDKInitializer, written from the app's calls (no maker's code).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/** Nothing to load here: map views, icons and searches need no native engine, so this always succeeds. */
	public static void initialize(Context context) {
	}
}
