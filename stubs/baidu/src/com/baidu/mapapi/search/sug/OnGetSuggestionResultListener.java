// Stand-in for the map SDK's OnGetSuggestionResultListener, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
