package com.baidu.navisdk.ui.routeguide.control;

/** Saves the route nodes ahead, off the UI thread. */
class SaveHistoryRunnable implements Runnable {
	final RouteGuideController controller;

	SaveHistoryRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Keeps no state; each run saves the nodes ahead as they are when it runs.
		controller.saveNavHistory();
	}
}
