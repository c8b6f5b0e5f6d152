/*
 * Holds a list of overlay options that setOverlays replaces as a whole. addToMap adds each option
 * to the map. zoomToSpan fits the camera to the marker positions and polyline points in the list.
 */
package com.zenrovia.car.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a trip's overlay options (marks and track), adds them to the map and zooms the map to
 * show them all.
 */
public class TripOverlayHelper {
	private final BaiduMap map;
	private List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public TripOverlayHelper(BaiduMap map) {
		this.map = map;
	}

	public void setOverlays(List<OverlayOptions> overlays) {
		// The caller's list is kept as the same reference, so later changes to it show in addToMap
		// and zoomToSpan.
		this.overlays = overlays;
	}

	public void addToMap() {
		for (OverlayOptions options : overlays) {
			map.addOverlay(options);
		}
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Only markers and polylines widen the bounds; other overlay kinds are still added by
		// addToMap but are not framed.
		for (OverlayOptions options : overlays) {
			if (options instanceof MarkerOptions) {
				builder.include(((MarkerOptions) options).getPosition());
			} else if (options instanceof PolylineOptions) {
				for (LatLng point : ((PolylineOptions) options).getPoints()) {
					builder.include(point);
				}
			}
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}
}
