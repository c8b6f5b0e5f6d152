/*
 * Opens DeviceListActivity on click, building the intent from the clicked view's context but
 * starting it through the NaviActivity reference held since construction.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.view.View;

import com.zenrovia.car.bluetooth.DeviceListActivity;

class NaviDeviceClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	NaviDeviceClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(view.getContext(), DeviceListActivity.class);
		activity.startActivity(intent);
	}

}
