// Stand-in for the map SDK's BitmapDescriptorFactory, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
