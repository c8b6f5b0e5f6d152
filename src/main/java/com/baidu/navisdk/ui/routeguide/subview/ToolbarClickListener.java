/*
 * Handles taps on the toolbar's pause button. Each tap cancels the pending refresh and schedules a
 * 5000 ms timeout, then toggles pause in locate mode 2, enters space search in other modes, and
 * only calls onNoop while the FSM is in SpaceSearch.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

class ToolbarClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;
	final Context context;

	ToolbarClickListener(RouteGuideToolbar owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		if (!"SpaceSearch".equals( RouteGuideFSM.getInstance().getCurrentState())) {
			if (BNavConfig.pRGLocateMode == 2) {
				RouteGuideToolbar.requestTogglePause(owner, context);
			} else {
				RouteGuideToolbar.requestSpaceSearchTap(owner, context);
			}
		} else {
			owner.onNoop();
		}
	}
}
