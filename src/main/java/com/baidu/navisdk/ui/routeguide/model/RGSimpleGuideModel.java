package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.control.ViaPointManager;

import java.util.List;

/**
 * The next-turn panel's values. The guider keeps the latest ones in sSimpleGuideBundle
 * (remain_dist, start_dist, road_name, totaldist, totaltime).
 */
public class RGSimpleGuideModel {
	/**
	 * Shared and changeable; readers see whatever the guider wrote last.
	 */
	public static Bundle sSimpleGuideBundle = new Bundle();
	private static RGSimpleGuideModel instance;

	public static synchronized RGSimpleGuideModel getInstance() {
		if (instance == null) {
			instance = new RGSimpleGuideModel();
		}
		return instance;
	}

	/** An update of that type with those distances, and the last known turn icon and road. */
	public Bundle getData(int updateType, int remainDist, int startDist) {
		Bundle b = new Bundle();
		b.putInt("updatetype", updateType);
		b.putInt("remain_dist", remainDist);
		b.putInt("start_dist", startDist);
		// The icon and the road are copied only when present, so a missing one stays missing
		// rather than turning into 0 or null.
		if (sSimpleGuideBundle.containsKey("resid")) {
			b.putInt("resid", sSimpleGuideBundle.getInt("resid"));
		}
		if (sSimpleGuideBundle.containsKey("road_name")) {
			b.putString("road_name", sSimpleGuideBundle.getString("road_name"));
		}
		return b;
	}

	/**
	 * The panel's values for the car on the planned route: the road, the distances to the route
	 * node nodeIndex and the length of the leg ending there, and what is left of the route.
	 */
	public Bundle getDataFromRouteResult(int streetId, int uState, String roadName, int pathIndex, int nodeIndex) {
		BNRouteGuider guider = BNRouteGuider.getInstance();
		List nodes = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRouteInput();
		Bundle b = new Bundle();
		b.putString("road_name", roadName);
		// Distances are given only for an existing node past the start; otherwise both keys are
		// left out.
		if (nodeIndex > 0 && nodeIndex < nodes.size()) {
			// Example: legs of 3000 and 2000 m with 3500 m left give 1500 m done. For node 1,
			// remain_dist is 3000 − 1500 = 1500 and start_dist is 3000 − 0 = 3000.
			double done = ViaPointManager.lengthTo(nodes, nodes.size() - 1) - guider.getRemainDistance();
			b.putInt("remain_dist", (int) Math.round(ViaPointManager.lengthTo(nodes, nodeIndex) - done));
			b.putInt("start_dist", (int) Math.round(ViaPointManager.lengthTo(nodes, nodeIndex)
					- ViaPointManager.lengthTo(nodes, nodeIndex - 1)));
		}
		// The guider's own remaining figure, not the sum of the straight legs.
		b.putInt("totaldist", guider.getRemainDistance());
		b.putInt("totaltime", guider.getRemainTime());
		return b;
	}
}
