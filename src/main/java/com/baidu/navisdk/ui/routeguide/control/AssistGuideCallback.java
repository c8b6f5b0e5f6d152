package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.routeguide.subview.AssistGuideView;

/** A tap on the assist hint puts it away. */
class AssistGuideCallback implements AssistGuideView.OnAssistGuideListener {
	final RouteGuideController controller;

	/**
	 * The controller must not be null, since every tap calls it.
	 */
	AssistGuideCallback(RouteGuideController controller) {
		this.controller = controller;
	}

	@Override
	public void onAssistGuideClick() {
		controller.hideAssistGuide();
	}
}
