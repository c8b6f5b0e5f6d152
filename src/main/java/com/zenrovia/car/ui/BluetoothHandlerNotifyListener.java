/*
 * Forwards each SimpleCallback event as a handler message with what 4, so NaviActivity's handler
 * processes it on its own thread.
 */
package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.bluetooth.messages.SimpleCallback;

class BluetoothHandlerNotifyListener implements SimpleCallback {

	final NaviActivity activity;
	
	BluetoothHandlerNotifyListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onEvent() {
		Message msg = activity.handler.obtainMessage();
		msg.what = 4;
		activity.handler.sendMessage(msg);
	}

}
