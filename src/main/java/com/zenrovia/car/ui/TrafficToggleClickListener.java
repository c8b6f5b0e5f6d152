/*
 * Flips the map's traffic layer on each click: it reads the current state, enables the layer if it
 * is off or disables it if it is on, and swaps the button background to match.
 */
package com.zenrovia.car.ui;

import android.view.View;

import com.zenrovia.car.R;

class TrafficToggleClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	TrafficToggleClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		boolean flag = activity.map.isTrafficEnabled();
		if (!flag) {
			activity.map.setTrafficEnabled(true);
			activity.trafficButton.setBackgroundResource(R.drawable.icon_traffic_on);

		} else {
			activity.map.setTrafficEnabled(false);
			activity.trafficButton.setBackgroundResource(R.drawable.icon_traffic_off);
		}
	}

}
