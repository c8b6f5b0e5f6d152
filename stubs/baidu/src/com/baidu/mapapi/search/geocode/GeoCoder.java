// Stand-in for the map SDK's GeoCoder, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Geocode: the place of the given city that best answers the address (same name first). Results
 * reach the listener on the main looper.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		PoiInfo best = null;
		int bestScore = 0;
		for (PoiInfo p : PlaceList.load()) {
			int s = PlaceList.sameCity(p.city, option.city) ? PlaceList.score(p, option.address) : 0;
			if (s > bestScore) {
				best = p;
				bestScore = s;
			}
		}
		if (best != null) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.location = best.location;
			result.address = best.address;
		}
		// Matches the local list; the SDK geocodes through its online service.
		PlaceList.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** No result is delivered after this. */
	public void destroy() {
		listener = null;
	}
}
