/*
 * Holds shared geometry constants, a GeoHelper instance and a test for whether a Location lies
 * outside a fixed latitude and longitude box.
 */
package com.zenrovia.car.util.geo;

import android.location.Location;

/**
 * 地图辅助类
 * 
 */
public class CoordinateUtil {

	static double PI = 3.14159265359;
	static double TWO_PI = 6.28318530712;
	static double DEG_TO_RAD = 0.01745329252;
	static double EARTH_RADIUS = 6370693.5;

	public static GeoHelper helper = new GeoHelper();

	public static boolean isOutOfChina(Location location) {
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		// The comparisons are strict, so a longitude of exactly 72.004 counts as inside.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

}
