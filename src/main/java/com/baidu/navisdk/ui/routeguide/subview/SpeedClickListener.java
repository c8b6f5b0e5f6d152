/*
 * On each click, cancels the controller's pending refresh, schedules a 5000 ms timeout and then
 * has the owning toolbar switch to its next speed. The stored context is not read in this handler.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/** Speed button of simulated guidance: the next simulation speed. */
class SpeedClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;
	final Context context;

	SpeedClickListener(RouteGuideToolbar owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		owner.switchSpeed();
	}
}
