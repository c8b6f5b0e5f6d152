/*
 * Copies the guider's latest values from the shared RGSimpleGuideModel bundle into the turn panel
 * when posted.
 */
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;

/** Redraws the turn panel from the latest guidance values. */
class UiTaskRunnable implements Runnable {
	final RouteGuideController controller;

	UiTaskRunnable(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// Does nothing while the controller holds no turn panel view.
		if (controller.basicView != null) {
			controller.basicView.updateFromBundle(RGSimpleGuideModel.sSimpleGuideBundle);
		}
	}
}
