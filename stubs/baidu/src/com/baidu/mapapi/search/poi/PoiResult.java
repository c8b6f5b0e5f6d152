// Stand-in for the map SDK's PoiResult, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<PoiInfo> pois;
	List<CityInfo> suggestCities;

	/** The page of places found (NO_ERROR), else null. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** Cities holding the keyword when the asked city holds none (AMBIGUOUS_KEYWORD), else null. */
	public List<CityInfo> getSuggestCityList() {
		return suggestCities;
	}
}
