// Stand-in for the navigation SDK's IRouteResultObserver, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.routeplan;

/**
 * Route calculation progress. Start comes during setPointsToCalcRoute, success or failure later on
 * the main looper; on success the route is in NaviDataEngine's "RoutePlanModel".
 */
public interface IRouteResultObserver {
	void onRoutePlanStart();

	void onRoutePlanSuccess();

	void onRoutePlanFail();
}
