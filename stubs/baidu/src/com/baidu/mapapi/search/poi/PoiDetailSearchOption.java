// Stand-in for the map SDK's PoiDetailSearchOption, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
