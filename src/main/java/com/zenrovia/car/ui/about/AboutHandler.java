/*
 * Runs on the main looper and routes AboutActivity messages. Codes 1001 and 1002 update the
 * hardware and APK version texts, 1003 restores versions from a bundle, and every other code goes
 * to the firmware updater.
 */
package com.zenrovia.car.ui.about;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {
	final AboutActivity activity;
	
	AboutHandler(AboutActivity wrapped) {
		super();
		this.activity = wrapped;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Firmware updater codes must avoid 1001–1003, or they would be caught here instead of
		// forwarded.
		switch(msg.what) {
			
			case 1001:
				String hv = (String)msg.obj;
				activity.hardwareVersionText.setTextColor(Color.RED);
				activity.hardwareVersionText.setText(hv);
				break;
				
			case 1002:
				String av = (String)msg.obj;
				activity.apkVersionText.setText(av);
				break;
				
			case 1003:
				activity.restoreVersions(msg.getData());
				break;
				
			default:
				// After onDestroy firmwareUpdater is null and a late message is dropped.
				if (activity.firmwareUpdater != null) {
					activity.firmwareUpdater.handleMessage(msg);
				}
				break;
			
		}		
	}
}
