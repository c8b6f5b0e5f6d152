// Stand-in for the navigation platform's GeoPoint, written from the app's calls (no maker's code).
package com.baidu.nplatform.comapi.basestruct;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/** A navigation point in 1e-5 degrees (GCJ-02), despite the E6 in the getter names. */
public class GeoPoint {
	private final int longitudeE5;
	private final int latitudeE5;

	/** An empty (invalid) point. */
	public GeoPoint() {
		this(0, 0);
	}

	public GeoPoint(int longitudeE5, int latitudeE5) {
		this.longitudeE5 = longitudeE5;
		this.latitudeE5 = latitudeE5;
	}

	public int getLongitudeE6() {
		return longitudeE5;
	}

	public int getLatitudeE6() {
		return latitudeE5;
	}

	public boolean isValid() {
		return (longitudeE5 != 0 || latitudeE5 != 0) && Math.abs(latitudeE5) <= 9000000
				&& Math.abs(longitudeE5) <= 18000000;
	}

	/** Great-circle distance in metres. */
	public double distanceTo(GeoPoint other) {
		return DistanceUtil.getDistance(new LatLng(latitudeE5 / 1e5, longitudeE5 / 1e5),
				new LatLng(other.latitudeE5 / 1e5, other.longitudeE5 / 1e5));
	}

	@Override
	public String toString() {
		return "(" + longitudeE5 / 1e5 + ", " + latitudeE5 / 1e5 + ")";
	}
}
