package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.widget.BNDialog;

/** The exit question's cancel button: guidance goes on (the dialog closes itself). */
class ConfirmFirstClickListener implements BNDialog.OnNaviClickListener {
	final RouteGuideController controller;

	ConfirmFirstClickListener(RouteGuideController controller) {
		this.controller = controller;
	}

	/**
	 * Does nothing: cancelling leaves guidance running, and the dialog closes itself.
	 */
	@Override
	public void onClick() {
	}
}
