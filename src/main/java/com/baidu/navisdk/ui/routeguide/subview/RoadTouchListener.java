package com.baidu.navisdk.ui.routeguide.subview;

/** A touch on the road bar brings up the toolbar for 5 s, as one on the turn panel does. */
class RoadTouchListener extends PanelTouchListener {

	/**
	 * Adds nothing, so any change to PanelTouchListener applies here too.
	 */
	RoadTouchListener(RouteGuideSimpleView owner) {
		super(owner);
	}
}
