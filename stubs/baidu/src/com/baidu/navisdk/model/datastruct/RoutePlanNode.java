// Stand-in for the navigation SDK's RoutePlanNode, written from the app's calls (no maker's code).
package com.baidu.navisdk.model.datastruct;

/** A route start, via or end point in 1e-5 degrees (GCJ-02), despite the E6 in the getter names. */
public class RoutePlanNode {
	private final int latitudeE5;
	private final int longitudeE5;
	public final String mName;
	public final String mDescription;

	public RoutePlanNode(int latitudeE5, int longitudeE5, int from, String name, String description) {
		this.latitudeE5 = latitudeE5;
		this.longitudeE5 = longitudeE5;
		this.mName = name;
		this.mDescription = description;
	}

	public int getLatitudeE6() {
		return latitudeE5;
	}

	public int getLongitudeE6() {
		return longitudeE5;
	}
}
