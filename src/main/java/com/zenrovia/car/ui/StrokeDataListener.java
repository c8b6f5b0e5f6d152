/*
 * Copies trip figures from the sensor callback into YibiaoActivity's fields, then posts what=8193,
 * which YibiaoHandler answers with updateValues.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.SensorCallback;
import com.zenrovia.car.util.LogUtil;

/*
 * yibiao stroke data call-back
 */
class StrokeDataListener implements SensorCallback {
	private final YibiaoActivity yibiaoActivity;

	StrokeDataListener(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void onSensor(int duration, float distance, float totalFuel, int proficiencyScore, int idleSeconds) {
		LogUtil.logDebug("YibiaoActivity", "+++++++++++OnStrokeParameter onReceiveData++++++++++++"
				+ "count time" + duration + " distance:" + distance + " count oil :" + totalFuel);
		// The fields are written on the callback's thread before the message is sent, so the
		// handler reads the new values.
		yibiaoActivity.totalDistance = distance;
		yibiaoActivity.drivingTimeSeconds = duration;
		yibiaoActivity.fuelUsed = totalFuel;
		yibiaoActivity.proficiencyScore = proficiencyScore;
		yibiaoActivity.idleSeconds = idleSeconds;
		
		// With no handler yet, the values are stored, but nothing is redrawn until a later update.
		if (yibiaoActivity.handler != null) {
			Message msg = yibiaoActivity.handler.obtainMessage();
			msg.what = 8193;	//对应UpdateValue更新值
			yibiaoActivity.handler.sendMessage(msg);
		}
	}
}
