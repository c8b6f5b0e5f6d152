package com.zenrovia.car.map;

import android.widget.Toast;

import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.zenrovia.car.util.DialogUtils;

/**
 * Route plan results: a planned route becomes the screen's route plan model, which lets both
 * guidance buttons start; a failure is told to the user.
 */
class RouteResultHandler implements IRouteResultObserver {
	final RoutePlanActivity owner;

	RouteResultHandler(RoutePlanActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRoutePlanStart() {
	}

	@Override
	public void onRoutePlanSuccess() {
		// Each success replaces the model; until one arrives, routePlanModel keeps its earlier
		// value.
		owner.routePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
	}

	@Override
	public void onRoutePlanFail() {
		// Only a toast; the model is left as it was.
		DialogUtils.showToast(owner, "规划失败", Toast.LENGTH_SHORT);
	}
}
