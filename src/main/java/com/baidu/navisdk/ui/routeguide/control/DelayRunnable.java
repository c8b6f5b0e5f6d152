package com.baidu.navisdk.ui.routeguide.control;

/** A delayed redraw of the turn panel. */
class DelayRunnable implements Runnable {
	final RouteGuideController controller;

	DelayRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Nothing is redrawn while the controller has no activity.
		if (controller.activity != null) {
			controller.runOnUiThread();
		}
	}
}
