/*
 * Opens the AlarmList screen on click, building the intent from the clicked view's context and
 * starting it through NaviActivity.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.view.View;

class NaviAlarmClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	NaviAlarmClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), AlarmList.class);
		activity.startActivity(intent);
	}

}
