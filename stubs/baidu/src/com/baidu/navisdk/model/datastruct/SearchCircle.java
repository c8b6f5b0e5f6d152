// Stand-in for the navigation SDK's SearchCircle, written from the app's calls (no maker's code).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class SearchCircle {
	public GeoPoint mCenter;
	/** Metres. */
	public int mRadius;

	public SearchCircle(GeoPoint center, int radius) {
		mCenter = center;
		mRadius = radius;
	}

	@Override
	public String toString() {
		return mCenter + " r=" + mRadius + "m";
	}
}
