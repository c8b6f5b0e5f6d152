package com.baidu.navisdk.ui.routeguide.subview;

/** Saves the route nodes still ahead, off the UI thread. */
class HistoryRefreshTask implements Runnable {
	final RouteGuideSimpleView owner;

	HistoryRefreshTask(RouteGuideSimpleView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on whatever thread the task is given to.
		owner.refreshHistory();
	}
}
