package com.baidu.navisdk.ui.routeguide.control;

import android.view.MotionEvent;
import android.view.View;

/** A touch anywhere on the guidance screen brings up the toolbar for 5 s. */
class ContainerTouchListener implements View.OnTouchListener {
	final RouteGuideController controller;

	ContainerTouchListener(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event reschedules, so a drag restarts the 5000 ms wait once, not on every
		// move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			controller.scheduleRefresh(5000);
		}
		// False leaves the touch unconsumed, so the map and the other views still get it.
		return false;
	}
}
