// Stand-in for the navigation SDK's SearchPoi, written from the app's calls (no maker's code).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** A place found by the nearby search; its point is in GCJ-02, like the route. */
public class SearchPoi {
	public String mName;
	public GeoPoint mViewPoint = new GeoPoint();
}
