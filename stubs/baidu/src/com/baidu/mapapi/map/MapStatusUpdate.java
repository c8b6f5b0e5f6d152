// Stand-in for the map SDK's MapStatusUpdate, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A change of centre, or of centre and zoom to show bounds. */
public class MapStatusUpdate {
	final LatLng target;
	final LatLngBounds bounds;

	MapStatusUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}
}
