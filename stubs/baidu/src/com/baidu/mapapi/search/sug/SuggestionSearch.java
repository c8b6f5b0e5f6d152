// Stand-in for the map SDK's SuggestionSearch, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Places whose name or address holds the keyword, those of the asked city first, at most 10. The
 * district is the part of the address up to its first 区 or 县. Delivered on the main looper.
 */
public class SuggestionSearch {
	private static final int MAX = 10;
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
		// Matches the local place list, where the SDK asks its online suggestion service.
		List<PoiInfo> places = PlaceList.load();
		for (int pass = 0; pass < 2; pass++) {
			for (PoiInfo p : places) {
				if (found.size() < MAX && PlaceList.score(p, option.keyword) > 0
						&& PlaceList.sameCity(p.city, option.city) == (pass == 0)) {
					SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
					info.key = p.name;
					info.city = p.city;
					int start = p.address.startsWith(p.city) ? p.city.length() : 0;
					int end = p.address.replace('县', '区').indexOf('区', start);
					info.district = end < 0 ? "" : p.address.substring(start, end + 1);
					found.add(info);
				}
			}
		}
		final SuggestionResult result = new SuggestionResult();
		if (!found.isEmpty()) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.suggestions = found;
		}
		PlaceList.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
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
