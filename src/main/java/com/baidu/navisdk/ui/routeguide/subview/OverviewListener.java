/*
 * Toggles between a whole-route view (BrowseMap) and following the car, keeping the FSM state and
 * the toolbar's mode icon in step.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.zenrovia.car.R;

/** Overview button: shows the whole route; tapped again, goes back to the car. */
class OverviewListener implements View.OnClickListener {
	final RouteGuideToolbar owner;

	OverviewListener(RouteGuideToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		if ("BrowseMap".equals(RouteGuideFSM.getInstance().getCurrentState())) {
			// Recentres on the car before back leaves BrowseMap. Back restores whichever of Car3D
			// or North2D was last, and the icon follows it.
			owner.recenterMap();
			RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_BACK);
			owner.setGuideMode("Car3D".equals(RouteGuideFSM.getInstance().getCurrentState())
					? R.drawable.menu_meter_select : R.drawable.navi_map_gps_1);
		} else {
			// Fits the map to the route first, then enters BrowseMap, marked by the more_life
			// icon.
			BNRoutePlaner.getInstance().zoomToRouteBound();
			RouteGuideFSM.getInstance().run("BrowseMap");
			owner.setGuideMode(R.drawable.more_life);
		}
	}
}
