/*
 * For message what 1, 2 or 3, posted by onActivityResult, copies the activity's current brand,
 * model or generation name into its label; other codes are ignored.
 */
package com.zenrovia.car.ui.carinfo;

import android.os.Handler;
import android.os.Message;

class CarinfoHandler extends Handler {
	final CarinfoActivity activity;
	
	CarinfoHandler(CarinfoActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		case 1:
			activity.carBrandText.setText(activity.carBrand);
			break;
			
		case 2:
			activity.carModelText.setText(activity.carSeries);
			break;
			
		case 3:
			activity.carGenerationText.setText(activity.carStyle);
			break;
			
		default:
			break;
		}
	}
	
}
