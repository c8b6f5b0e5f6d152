package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

/** After a while with no touch: back to following the car, toolbar hidden. */
class TimeoutRunnable implements Runnable {
	final RouteGuideController controller;

	TimeoutRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		String state = RouteGuideFSM.getInstance().getCurrentState();
		// Only browsing and the nearby search go back. HUD and the car-following states are kept.
		if ("BrowseMap".equals(state) || "SpaceSearch".equals(state)) {
			RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_BACK);
		}
		// The toolbar is hidden whatever the state.
		if (controller.toolbar != null) {
			controller.toolbar.hide();
		}
	}
}
