// Stand-in for the map SDK's CoordinateConverter, written from the app's calls (no maker's code).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts a GPS (WGS-84) point to BD-09: first to GCJ-02 with the public national offset formula,
 * then to BD-09 with the inverse of the BD-09 to GCJ-02 step the app itself uses. The static
 * helpers are shared by the rest of this stand-in (navigation works in GCJ-02).
 */
public class CoordinateConverter {
	public enum CoordType {
		GPS
	}

	private static final double A = 6378245.0, EE = 0.00669342162296594323, X_PI = Math.PI * 3000.0 / 180.0;
	private CoordType from;
	private LatLng source;

	public CoordinateConverter from(CoordType type) {
		from = type;
		return this;
	}

	public CoordinateConverter coord(LatLng point) {
		source = point;
		return this;
	}

	/** The converted point; without a source type the point is returned as it is. */
	public LatLng convert() {
		if (source == null) {
			return null;
		}
		// Every type but GPS passes through unchanged here, while the SDK's COMMON type converts
		// GCJ-02 points to BD-09.
		if (from != CoordType.GPS) {
			return new LatLng(source.latitude, source.longitude);
		}
		double[] g = wgsToGcj(source.latitude, source.longitude);
		double[] b = gcjToBd(g[0], g[1]);
		return new LatLng(b[0], b[1]);
	}

	/** {lat, lon} in GCJ-02; points outside China keep no offset. */
	public static double[] wgsToGcj(double lat, double lon) {
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lat, lon };
		}
		double x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double rad = Math.toRadians(lat);
		double magic = 1 - EE * Math.sin(rad) * Math.sin(rad);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(rad) * Math.PI);
		return new double[] { lat + dLat, lon + dLon };
	}

	private static double wave(double x) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
	}

	/** {lat, lon} in BD-09 from GCJ-02. */
	public static double[] gcjToBd(double lat, double lon) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}

	/** {lat, lon} in GCJ-02 from BD-09. */
	public static double[] bdToGcj(double lat, double lon) {
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
