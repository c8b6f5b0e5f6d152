package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/** After a zoom the toolbar stays up for another 5 s, as after any toolbar button. */
class ZoomListener {
	final RouteGuideToolbar owner;

	ZoomListener(RouteGuideToolbar owner) {
		this.owner = owner;
	}

	void onZoom() {
		// The same pair as the speed button: drop the pending refresh, restart the 5 s timeout.
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
	}
}
