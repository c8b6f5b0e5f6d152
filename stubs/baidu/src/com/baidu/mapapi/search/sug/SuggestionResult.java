// Stand-in for the map SDK's SuggestionResult, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
		public String city;
		public String district;
	}

	List<SuggestionInfo> suggestions;

	/** The suggestions (NO_ERROR), else null. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
