/*
 * Passes device events to YibiaoHandler with the event type used directly as the message code and
 * the value as arg1. An event type therefore has an effect only if the handler has a case for that
 * number.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.StatusCallback;
import com.zenrovia.car.util.LogUtil;

/*
 * yibiao device event call-back
 */
class YibiaoDeviceEventListener implements StatusCallback {
	private final YibiaoActivity yibiaoActivity;

	YibiaoDeviceEventListener(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void onStatus(int eventType, int value, String extra) {
		LogUtil.logDebug("YibiaoActivity", "+++++++++++OnDevicePostEvent onDeviceEvent++++++++++++");

		if (yibiaoActivity.handler != null) {
			Message msg = yibiaoActivity.handler.obtainMessage();
			msg.what = eventType;
			msg.arg1 = value;

			yibiaoActivity.handler.sendMessage(msg);
		}
	}
}
