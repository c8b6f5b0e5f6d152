/*
 * Forwards every click, whichever view it came from, to the held activity's onLocateButtonClick
 * method.
 */
package com.zenrovia.car.ui;

import android.view.View;

/**
 * Passes clicks on to NaviActivity.onLocateButtonClick().
 */
class NaviLocateClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	NaviLocateClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onLocateButtonClick();
	}

}
