/*
 * Copies each sensor update's values into NaviActivity's fields, then sends a message with what
 * set to 2 so that the activity's handler can use the new values on its own thread.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.SensorCallback;
import com.zenrovia.car.util.LogUtil;

class NaviDataReceiver implements SensorCallback {
	final NaviActivity activity;

    NaviDataReceiver(NaviActivity activity) {
		this.activity = activity;
	}



	@Override
	public void onSensor(int count, float distance, float oil, int comfortRate,
			int idleTime) {

		LogUtil.logDebug(NaviActivity.TAG, "+++++++++++ onReceiveData++++++++++++count time"
				+ count
				+ " distance:"
				+ distance
				+ " count oil :" + oil);
		activity.distance = distance;
		activity.time = count;
		activity.oil = oil;
		activity.comfortRate = comfortRate;
		Message msg = activity.handler.obtainMessage();
		msg.what = 2;
		activity.handler.sendMessage(msg);
	}
}
