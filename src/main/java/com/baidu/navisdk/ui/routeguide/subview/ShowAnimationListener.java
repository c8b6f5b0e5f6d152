/*
 * Listens to an animation and acts only at its end, making the owner's roadNameView visible. Start
 * and repeat do nothing, so the road name appears only once the animation has finished.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;
import android.view.animation.Animation;

/** When the road bar has slid in, its road name shows. */
class ShowAnimationListener implements Animation.AnimationListener {
	final RouteGuideSimpleView owner;

	ShowAnimationListener(RouteGuideSimpleView owner) {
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
		owner.roadNameView.setVisibility(View.VISIBLE);
	}
}
