/*
 * Forwards a click on the guide's start button to the activity's goToLogin.
 */
package com.zenrovia.car.ui.guide;

import android.view.View;

class StartButtonListener implements View.OnClickListener{

	final GuideActivity activity;

	StartButtonListener(GuideActivity activity){
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.goToLogin();
	}

}
