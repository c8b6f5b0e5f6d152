// Stand-in for the navigation SDK's RoutePlanModel, written from the app's calls (no maker's code).
package com.baidu.navisdk.model;

import android.content.Context;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The last planned route: its input nodes, the points of the straight lines joining them (GCJ-02,
 * 1e-5 degrees), where each node lies among those points, and the length in metres.
 */
public class RoutePlanModel {
	/** The nodes still ahead during guidance; the guidance UI removes via points as they are passed. */
	public static List sNavNodeList = new ArrayList();
	private List<RoutePlanNode> nodes = new ArrayList<RoutePlanNode>();
	private List<GeoPoint> points = new ArrayList<GeoPoint>();
	private int[] nodePoints = new int[0];
	private int distance;

	public void setRoute(List<RoutePlanNode> nodes, List<GeoPoint> points, int[] nodePoints, int distance) {
		this.nodes = new ArrayList<RoutePlanNode>(nodes);
		this.points = points;
		this.nodePoints = nodePoints;
		this.distance = distance;
	}

	public RoutePlanNode getStartNode() {
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	public RoutePlanNode getEndNode() {
		return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
	}

	public String getStartName(Context context, boolean useMyLocation) {
		return getNodeName(context, getStartNode(), useMyLocation);
	}

	public String getEndName(Context context, boolean useMyLocation) {
		return getNodeName(context, getEndNode(), useMyLocation);
	}

	/** The node's name; an unnamed node is called by its part in the route. */
	public String getNodeName(Context context, RoutePlanNode node, boolean useMyLocation) {
		if (node == null) {
			return null;
		}
		if (node.mName != null && !node.mName.isEmpty()) {
			return node.mName;
		}
		return node == getStartNode() ? "我的位置" : node == getEndNode() ? "目的地" : "途经点";
	}

	/** A new, changeable list of the input nodes. */
	public List getRouteInput() {
		return new ArrayList<RoutePlanNode>(nodes);
	}

	public List<GeoPoint> getRoutePoints() {
		return points;
	}

	/** For each input node, its index in getRoutePoints(). */
	public int[] getNodePointIndexes() {
		return nodePoints;
	}

	/** Route length in metres. */
	public int getDistance() {
		return distance;
	}
}
