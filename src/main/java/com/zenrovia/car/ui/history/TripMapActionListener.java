/*
 * Moves the trip map to its focus point when the attached view is clicked.
 */
package com.zenrovia.car.ui.history;

import android.view.View;

class TripMapActionListener implements View.OnClickListener{
	TripMapActionListener(TripMapActivity activity){
		this.activity = activity;
	}
	final TripMapActivity activity;
	
	@Override
	public void onClick(View v) {
		activity.moveToFocus();
	}
}
