package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/** A touch on the turn panel brings up the toolbar for 5 s. */
class PanelTouchListener implements View.OnTouchListener {
	final RouteGuideSimpleView owner;

	PanelTouchListener(RouteGuideSimpleView owner) {
		this.owner = owner;
	}

	/**
	 * Returns false, so the touch is not consumed and the panel's own handling still gets the
	 * gesture.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press counts, so one gesture schedules one refresh.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			RouteGuideController.getInstance().scheduleRefresh(5000);
		}
		return false;
	}
}
