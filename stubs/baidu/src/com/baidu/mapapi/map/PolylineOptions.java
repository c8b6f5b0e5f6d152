// Stand-in for the map SDK's PolylineOptions, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
	private int width = 5;
	private int color = 0xFF000000;
	private List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	/**
	 * No check on the points here; the map SDK's own PolylineOptions refuses a list of fewer than
	 * two points.
	 */
	@Override
	Overlay create(BaiduMap map) {
		return new Polyline(map, points, width, color);
	}
}
