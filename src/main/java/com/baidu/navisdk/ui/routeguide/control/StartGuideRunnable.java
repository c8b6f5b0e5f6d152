package com.baidu.navisdk.ui.routeguide.control;

/** Once guidance runs: fills the turn panel and the map title from the route. */
class StartGuideRunnable implements Runnable {
	final RouteGuideController controller;

	StartGuideRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Nothing is filled while there is no turn panel view.
		if (controller.basicView != null) {
			controller.prepareRouteData();
		}
	}
}
