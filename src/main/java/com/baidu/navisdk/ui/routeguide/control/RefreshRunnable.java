package com.baidu.navisdk.ui.routeguide.control;

/** After the toolbar's time on screen: the toolbar goes and the road bar slides back. */
class RefreshRunnable implements Runnable {
	final RouteGuideController controller;

	RefreshRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Each view is checked on its own, so a missing toolbar still lets the road bar slide
		// back.
		if (controller.toolbar != null) {
			controller.toolbar.hide();
		}
		if (controller.basicView != null) {
			controller.basicView.slideInRoad();
		}
	}
}
