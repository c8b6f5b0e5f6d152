// Stand-in for the navigation platform's JNITools, written from the app's calls (no maker's code).
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public class JNITools {
	public static final double EARTH_RADIUS = 6378137.0;

	/** Spherical mercator metres of a point in degrees, as ints under "MCx" and "MCy". */
	public static Bundle LL2MC(double longitude, double latitude) {
		Bundle b = new Bundle();
		double lat = Math.max(-85, Math.min(85, latitude));
		b.putInt("MCx", (int) Math.round(EARTH_RADIUS * Math.toRadians(longitude)));
		b.putInt("MCy", (int) Math.round(EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))));
		return b;
	}
}
