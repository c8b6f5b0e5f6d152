/*
 * Toggles the guidance view between car-ahead 3D and north-up 2D through RouteGuideFSM, and swaps
 * the toolbar's mode icon to match.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.zenrovia.car.R;

/** Mode button: switches between the car-ahead 3D view and the north-up 2D view. */
class ModeClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;
	final Context context;

	ModeClickListener(RouteGuideToolbar owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Each tap cancels the controller's pending refresh and restarts its timeout at 5000 ms.
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		// Any state but Car3D, even BrowseMap, switches to Car3D. run also keeps Car3D as the
		// state that back returns to.
		if ("Car3D".equals(RouteGuideFSM.getInstance().getCurrentState())) {
			RouteGuideFSM.getInstance().run("North2D");
			owner.setGuideMode(R.drawable.navi_map_gps_1);
		} else {
			RouteGuideFSM.getInstance().run("Car3D");
			owner.setGuideMode(R.drawable.menu_meter_select);
		}
	}
}
