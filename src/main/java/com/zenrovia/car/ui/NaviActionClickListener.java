package com.zenrovia.car.ui;

import android.view.View;

/**
 * Passes clicks on to NaviActivity.onActionButtonClick().
 */
class NaviActionClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	NaviActionClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onActionButtonClick();
	}

}
