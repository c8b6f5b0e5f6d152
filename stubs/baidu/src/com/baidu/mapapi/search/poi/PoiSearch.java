// Stand-in for the map SDK's PoiSearch, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * City search: places of the city whose name or address holds the keyword (or whose name the
 * keyword holds), best match first, 10 a page; if only other cities hold it, AMBIGUOUS_KEYWORD
 * with those cities. Detail search: the place with that uid. Results come on the main looper.
 */
public class PoiSearch {
	private static final int PAGE_SIZE = 10;
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result = new PoiResult();
		List<PoiInfo> inCity = new ArrayList<PoiInfo>();
		List<CityInfo> others = new ArrayList<CityInfo>();
		List<String> otherNames = new ArrayList<String>();
		// Searches the local place list; the SDK's city search queries its online service instead.
		List<PoiInfo> places = PlaceList.load();
		for (int s = 3; s > 0; s--) {
			for (PoiInfo p : places) {
				if (PlaceList.score(p, option.keyword) != s) {
					continue;
				}
				if (PlaceList.sameCity(p.city, option.city)) {
					inCity.add(p);
				} else if (!otherNames.contains(p.city)) {
					otherNames.add(p.city);
					CityInfo c = new CityInfo();
					c.city = p.city;
					others.add(c);
				}
			}
		}
		int from = option.pageNum * PAGE_SIZE;
		if (from < inCity.size()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.pois = new ArrayList<PoiInfo>(inCity.subList(from, Math.min(inCity.size(), from + PAGE_SIZE)));
		} else if (inCity.isEmpty() && !others.isEmpty()) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
			result.suggestCities = others;
		}
		PlaceList.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		for (PoiInfo p : PlaceList.load()) {
			if (p.uid.equals(option.uid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.name = p.name;
				result.address = p.address;
			}
		}
		PlaceList.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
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
