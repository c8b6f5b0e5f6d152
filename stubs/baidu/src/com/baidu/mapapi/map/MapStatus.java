// Stand-in for the map SDK's MapStatus, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The map centre and zoom level at the time BaiduMap.getMapStatus was called. */
public class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
