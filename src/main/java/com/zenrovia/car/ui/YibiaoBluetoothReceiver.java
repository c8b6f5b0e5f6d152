/*
 * Turns Bluetooth state broadcasts into what=8448 messages for YibiaoHandler. The handler swaps
 * the action bar icon and resets the gauges whenever the state is not 3.
 */
package com.zenrovia.car.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

class YibiaoBluetoothReceiver extends BroadcastReceiver {
	private final YibiaoActivity yibiaoActivity;

	YibiaoBluetoothReceiver(YibiaoActivity yibiaoActivity) {
		this.yibiaoActivity = yibiaoActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logDebug("YibiaoActivity", "reveive action: " + action);
		if ("txcl.bluetooth.state_change".equals(action)) {
			// A missing extra reports 0. If the handler is not set yet, the change is dropped.
			int state = intent.getIntExtra("extra_state", 0);// 获得蓝牙状态
			if (yibiaoActivity.handler != null) {
				Message msg = yibiaoActivity.handler.obtainMessage();
				msg.what = 8448;
				msg.arg1 = state;
				yibiaoActivity.handler.sendMessage(msg);
			}
		}
	}
}
