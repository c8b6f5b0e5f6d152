/*
 * Applies registration screen updates by message code. What 1 to 3 copy the chosen brand, model
 * and generation names into their labels; 16 and 17 pass arg1 to the matching result handler, and
 * other codes are ignored.
 */
package com.zenrovia.car.ui.carinfo;

import android.os.Handler;
import android.os.Message;

class RegistHandler extends Handler {
	final CarInfoRegistActivity activity;

	RegistHandler(CarInfoRegistActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);

		switch (message.what) {
		case 1:
			activity.brandText.setText(activity.brandName);
			break;
		case 2:
			activity.modelText.setText(activity.modelName);
			break;
		case 3:
			activity.generationText.setText(activity.generationName);
			break;
		case 16:
			// registration result
			activity.handleRegistResult(message.arg1);
			break;

		case 17:
			// car info commit result
			activity.handleCarInfoResult(message.arg1);
			break;

		default:
			break;
		}
	}

}
