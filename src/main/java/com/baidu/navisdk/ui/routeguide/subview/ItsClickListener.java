package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/** Traffic (ITS) button: turns the traffic layer on or off. */
class ItsClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;

	ItsClickListener(RouteGuideToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The pending refresh is dropped and a 5000 ms timeout set instead, so each tap restarts
		// the wait.
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		owner.toggleIts();
	}
}
