// Stand-in for the map SDK's ReverseGeoCodeResult, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	String address;

	public String getAddress() {
		return address;
	}
}
