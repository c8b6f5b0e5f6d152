/*
 * Action bar listener for the privacy policy screen. The left button closes the activity and the
 * right button does nothing.
 */
package com.zenrovia.car.login;

import android.view.View;

import com.zenrovia.car.ui.views.ActionbarListener;

class PrivacyPolicyListener implements ActionbarListener {

	final PrivacyPolicyActivity activity;

	PrivacyPolicyListener(PrivacyPolicyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRightBtnClick(View v) {

	}

	@Override
	public void onLeftBtnClick(View v) {
		activity.finish();
	}

}
