/*
 * Removes the road name from the layout once the road bar's slide-out animation ends. Start and
 * repeat need no action.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;
import android.view.animation.Animation;

/** When the road bar has slid out, its road name goes. */
class HideAnimationListener implements Animation.AnimationListener {
	final RouteGuideSimpleView owner;

	HideAnimationListener(RouteGuideSimpleView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the name no longer takes up space.
		owner.roadNameView.setVisibility(View.GONE);
	}
}
