/*
 * Polls once a second while the reboot dialog is showing. After 35 ticks it posts success to the
 * updater's handler, and it exits quietly once the dialog has closed.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;

class RebootWaiter extends Thread {
	int count = 0;
	final FirmwareUpdater parent;
	
	RebootWaiter(FirmwareUpdater updater) {
		parent = updater;
	}
	
	public void run() {
		try {
			while (true) {
				sleep(1000);
				count ++;
				if (count >= 35) {
					Message message = new Message();
					message.what = parent.MSG_UPDATE_SUCCEEDED;
					parent.handler.sendMessage(message);
					return;
				}
				
				// Closing the dialog, for example on a state-1 end reply, ends the wait without a
				// second success message.
				if (!parent.rebootDialog.isShowing()) {
					return;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
