/*
 * Forwards live running data to YibiaoHandler. requestId becomes the message code, data goes in
 * arg1 and status in arg2, and a status of 0 makes the handler show "--". The err string is not
 * passed on.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.ResultCallback;
import com.zenrovia.car.util.LogUtil;

/*
 * yibiao running data call-back
 */
class YibiaoRunningListener implements ResultCallback {
	private final YibiaoActivity yibiaoActivity;

	YibiaoRunningListener(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void onResult(int requestId, int data, int status, String err) {
		LogUtil.logDebug("YibiaoActivity", "+++++++++++OnCarRunningParameter onCarRunningData++++++++++++");
		
		if (yibiaoActivity.handler != null){
			Message msg = yibiaoActivity.handler.obtainMessage();
			msg.what = requestId;
			msg.arg1 = data;
			msg.arg2 = status;
			
			yibiaoActivity.handler.sendMessage(msg);
		}
	}
	
}
