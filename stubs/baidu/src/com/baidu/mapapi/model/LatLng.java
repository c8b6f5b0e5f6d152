// Stand-in for the map SDK's LatLng, written from the app's calls (no maker's code).
package com.baidu.mapapi.model;

/** A point in degrees (BD-09 wherever the map SDK is concerned). */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
