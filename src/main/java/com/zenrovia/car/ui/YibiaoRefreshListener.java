/*
 * When the yibiao start callback fires, posts what=4096 so YibiaoHandler resets the displayed
 * values. If the handler is not set yet, the call is ignored.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.StartCallback;

/*
 * yibiao refresh everything
 */
class YibiaoRefreshListener implements StartCallback {
	private final YibiaoActivity yibiaoActivity;

	YibiaoRefreshListener(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void onStart() {
		if (yibiaoActivity.handler != null) {
			Message msg = yibiaoActivity.handler.obtainMessage();
			msg.what = 4096;
			yibiaoActivity.handler.sendMessage(msg);
		}
	}
}
