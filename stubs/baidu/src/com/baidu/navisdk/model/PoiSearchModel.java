// Stand-in for the navigation SDK's PoiSearchModel, written from the app's calls (no maker's code).
package com.baidu.navisdk.model;

import java.util.ArrayList;
import java.util.List;

/** The places (SearchPoi) of the last successful nearby search. */
public class PoiSearchModel {
	private List poiList = new ArrayList();

	public List getPoiList() {
		return poiList;
	}

	public void setPoiList(List list) {
		poiList = list;
	}
}
