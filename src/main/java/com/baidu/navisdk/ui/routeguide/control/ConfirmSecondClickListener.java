/*
 * Hands the exit question's confirm click to the controller, whose onExitConfirm ends guidance.
 */
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.widget.BNDialog;

/** The exit question's confirm button: ends guidance. */
class ConfirmSecondClickListener implements BNDialog.OnNaviClickListener {
	final RouteGuideController controller;

	ConfirmSecondClickListener(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick() {
		controller.onExitConfirm();
	}
}
