/*
 * Ends guidance from the exit countdown dialog without waiting for the countdown.
 */
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.widget.BNDialog;

/** The exit countdown's button: ends guidance now. */
class ExitDialogClickListener implements BNDialog.OnNaviClickListener {
	final RouteGuideController controller;

	ExitDialogClickListener(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick() {
		// Drops any pending message 1 from the controller's handler first, so it no longer fires
		// after guidance ends.
		controller.handler.removeMessages(1);
		controller.onExitConfirm();
	}
}
