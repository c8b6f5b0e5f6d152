package com.baidu.navisdk.ui.routeguide.subview;

/** The guidance screen's host: ends guidance from the exit dialogs and opens the menu's pages. */
public interface RouteGuideListener {
	/**
	 * Called when the exit countdown runs out without an answer.
	 */
	void onExitDialogTimeOut();

	void onExitDialogConfirm();

	void onMenuSelectedRouteDetail();

	void onMenuSelectedRoutePlan();
}
