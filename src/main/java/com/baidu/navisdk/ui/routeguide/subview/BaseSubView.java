package com.baidu.navisdk.ui.routeguide.subview;

/**
 * A part of the guidance screen. show and hide run onShow and onHide, which subclasses extend;
 * a view that runs nothing by itself has nothing to pause, resume, refresh or reset.
 */
public class BaseSubView {
	protected RouteGuideListener listener;
	protected boolean isShowing;

	public void show() {
		// The flag is set before onShow runs, so onShow already reads the new value.
		isShowing = true;
		onShow();
	}

	public void hide() {
		isShowing = false;
		onHide();
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	/**
	 * show and hide run even when nothing changes, so onShow and onHide can run again.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else {
			hide();
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void refresh() {
	}

	public void reset() {
	}
}
