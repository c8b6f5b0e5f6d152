package com.baidu.navisdk.ui.routeguide.control;

import android.location.Location;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the guided car is on the planned route (its one path, index 0, of straight legs between the
 * route nodes), and via points added on the way.
 */
public class ViaPointManager {
	private static ViaPointManager instance;

	public static synchronized ViaPointManager getInstance() {
		if (instance == null) {
			instance = new ViaPointManager();
		}
		return instance;
	}

	/**
	 * Looked up on every call, so a newly planned route is seen at once.
	 */
	private static RoutePlanModel model() {
		return (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}

	/**
	 * Always 0: the route has one path.
	 */
	public int getPathIndex() {
		return 0;
	}

	/** The route node the car heads for: the first one farther along the route than the car. */
	public int getNodeIndex() {
		List nodes = model().getRouteInput();
		// With fewer than two nodes there is no leg, so the answer is 0.
		if (nodes.size() < 2) {
			return 0;
		}
		// Distance covered is the straight-leg length minus the guider's remaining distance.
		// Example: legs of 3000 and 2000 m with 3500 m left give 1500 m done, so node 1. With 1500
		// m left, 3500 m are done, so node 2. The answer stays within 1 and the last node, even
		// when done comes out negative.
		double done = lengthTo(nodes, nodes.size() - 1) - BNRouteGuider.getInstance().getRemainDistance();
		int i = 1;
		while (i < nodes.size() - 1 && lengthTo(nodes, i) <= done) {
			i++;
		}
		return i;
	}

	public int getUState() {
		return 0;
	}

	/** The destination's name. */
	public String getRoadName() {
		return model().getNodeName(null, model().getEndNode(), false);
	}

	public int getStreetId() {
		return 0;
	}

	/** The car (1e-5 degrees). */
	public GeoPoint getCurrentPoint() {
		return BNRouteGuider.getInstance().getCurrentPoint();
	}

	/** The route's end, or an invalid point while there is no route. */
	public GeoPoint getEndPoint() {
		RoutePlanNode end = model().getEndNode();
		// GeoPoint takes longitude first; RoutePlanNode, as in addViaPoint, takes latitude first.
		return end == null ? new GeoPoint() : new GeoPoint(end.getLongitudeE6(), end.getLatitudeE6());
	}

	/** Adds the place before the destination and guides along the route planned again. */
	public boolean addViaPoint(SearchPoi poi) {
		// A null place or an invalid point gives false, and nothing is planned.
		if (poi == null || !poi.mViewPoint.isValid()) {
			return false;
		}
		// The place's name fills both name fields; 4 is passed as it stands.
		return replan(new RoutePlanNode(poi.mViewPoint.getLatitudeE6(), poi.mViewPoint.getLongitudeE6(), 4,
				poi.mName, poi.mName));
	}

	/**
	 * Plans again from the car through the route nodes still ahead (with the via point, if any,
	 * before the destination) and guides along the new route. False if it cannot be planned.
	 */
	public boolean replan(RoutePlanNode via) {
		List nodes = model().getRouteInput();
		GeoPoint car = getCurrentPoint();
		// Needs a start and an end and a valid car position; otherwise nothing changes.
		if (nodes.size() < 2 || !car.isValid()) {
			return false;
		}
		ArrayList<RoutePlanNode> route = new ArrayList<RoutePlanNode>();
		// The car becomes the new start. It gets the same 4 as via points and no names.
		route.add(new RoutePlanNode(car.getLatitudeE6(), car.getLongitudeE6(), 4, null, null));
		// Nodes already passed are dropped and the destination stays last. Example: [S, V1, D]
		// with the car past V1 gives [car, D].
		for (int i = getNodeIndex(); i < nodes.size(); i++) {
			route.add((RoutePlanNode) nodes.get(i));
		}
		if (via != null) {
			// Inserted just before the destination: [car, V1, D] becomes [car, V1, via, D].
			route.add(route.size() - 1, via);
		}
		// If the planner refuses the points, false comes back and guidance is not restarted.
		if (!BNRoutePlaner.getInstance().setPointsToCalcRoute(route, 1)) {
			return false;
		}
		RouteGuideController.getInstance().startGuide();
		return true;
	}

	/** Metres along the straight legs from the first node to the node at index. */
	public static double lengthTo(List nodes, int index) {
		double length = 0;
		float[] leg = new float[1];
		for (int i = 1; i <= index; i++) {
			RoutePlanNode a = (RoutePlanNode) nodes.get(i - 1), b = (RoutePlanNode) nodes.get(i);
			Location.distanceBetween(a.getLatitudeE6() / 1e5, a.getLongitudeE6() / 1e5,
					b.getLatitudeE6() / 1e5, b.getLongitudeE6() / 1e5, leg);
			length += leg[0];
		}
		return length;
	}
}
