// Stand-in for the map SDK's PoiInfo, written from the app's calls (no maker's code).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One place of the place list; postCode and phoneNum are not in the list and stay null. */
public class PoiInfo {
	public String name;
	public String uid;
	public String address;
	public String city;
	public String postCode;
	public String phoneNum;
	public LatLng location;
	/** The place list holds no catering details. */
	public boolean hasCaterDetails;
}
