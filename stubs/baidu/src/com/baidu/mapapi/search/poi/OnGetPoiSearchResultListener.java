// Stand-in for the map SDK's OnGetPoiSearchResultListener, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
