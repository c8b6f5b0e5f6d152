// Stand-in for the map SDK's sample PoiOverlay that apps copy, written from the app's calls (no maker's code).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places of a PoiResult as markers. Set it as the map's marker-click listener: a tapped
 * marker calls onPoiClick with the index of its place in getPoiResult().getAllPoi().
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	private PoiResult result;

	public PoiOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public PoiResult getPoiResult() {
		return result;
	}

	public void addToMap() {
		if (result == null || result.getAllPoi() == null) {
			return;
		}
		for (PoiInfo p : result.getAllPoi()) {
			markers.add((Marker) map.addOverlay(new MarkerOptions().position(p.location)));
		}
	}

	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (Marker m : markers) {
			b.include(m.getPosition());
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
	}

	/** Override to act on a tapped place; returns whether the tap was handled. */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int i = markers.indexOf(marker);
		return i >= 0 && onPoiClick(i);
	}
}
