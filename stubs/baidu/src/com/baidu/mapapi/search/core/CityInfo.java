// Stand-in for the map SDK's CityInfo, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
