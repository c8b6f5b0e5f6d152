// Stand-in for the navigation SDK's BNRoutePlaner, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.routeplan;

import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans a route as straight lines joining the nodes in order, each cut every 250 m or so (4 to 50
 * pieces), with its real great-circle length. Both observers (the planner UI and the result
 * observer) hear start at once and success on the main looper; a route shorter than 10 m fails
 * the same way. Bad input (fewer than two nodes, an invalid node) is refused with false.
 */
public class BNRoutePlaner {
	private static final double MIN_ROUTE_M = 10;
	private static BNRoutePlaner instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private RoutePlanObserver observer;
	private IRouteResultObserver resultObserver;
	private int calcMode = 1;

	public static synchronized BNRoutePlaner getInstance() {
		if (instance == null) {
			instance = new BNRoutePlaner();
		}
		return instance;
	}

	public void setObserver(RoutePlanObserver observer) {
		this.observer = observer;
	}

	public void setRouteResultObserver(IRouteResultObserver observer) {
		this.resultObserver = observer;
	}

	public void setCalcMode(int mode) {
		calcMode = mode;
	}

	public int getCalcMode() {
		return calcMode;
	}

	public boolean setPointsToCalcRoute(ArrayList<RoutePlanNode> nodes, int netMode) {
		if (nodes == null || nodes.size() < 2) {
			return false;
		}
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		int[] nodePoints = new int[nodes.size()];
		double length = 0;
		GeoPoint from = null;
		for (int i = 0; i < nodes.size(); i++) {
			RoutePlanNode node = nodes.get(i);
			GeoPoint to = node == null ? null : new GeoPoint(node.getLongitudeE6(), node.getLatitudeE6());
			if (to == null || !to.isValid()) {
				return false;
			}
			if (from != null) {
				double leg = from.distanceTo(to);
				int pieces = (int) Math.max(4, Math.min(50, Math.ceil(leg / 250)));
				for (int k = 1; k <= pieces; k++) {
					points.add(new GeoPoint(
							from.getLongitudeE6() + (int) Math.round((to.getLongitudeE6() - from.getLongitudeE6()) * (double) k / pieces),
							from.getLatitudeE6() + (int) Math.round((to.getLatitudeE6() - from.getLatitudeE6()) * (double) k / pieces)));
				}
				length += leg;
			} else {
				points.add(to);
			}
			nodePoints[i] = points.size() - 1;
			from = to;
		}
		notifyStart();
		final boolean ok = length >= MIN_ROUTE_M;
		if (ok) {
			((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel"))
					.setRoute(nodes, points, nodePoints, (int) Math.round(length));
			zoomToRouteBound();
		}
		main.post(new Runnable() {
			public void run() {
				for (IRouteResultObserver o : new IRouteResultObserver[] { observer, resultObserver }) {
					if (o != null && ok) {
						o.onRoutePlanSuccess();
					} else if (o != null) {
						o.onRoutePlanFail();
					}
				}
			}
		});
		return true;
	}

	private void notifyStart() {
		for (IRouteResultObserver o : new IRouteResultObserver[] { observer, resultObserver }) {
			if (o != null) {
				o.onRoutePlanStart();
			}
		}
	}

	/** Shows the whole planned route on the navigation map. */
	public void zoomToRouteBound() {
		BNMapController.getInstance().showBound(
				((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRoutePoints());
	}
}
