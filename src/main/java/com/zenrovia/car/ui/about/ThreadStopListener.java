/*
 * When a dialog is dismissed, it interrupts helper.parent.downloadThread and, when one exists,
 * helper.parent.sendThread.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class ThreadStopListener implements DialogInterface.OnDismissListener {
	final StartDownloadListener helper;
	
	ThreadStopListener(StartDownloadListener wrapped) {
		helper = wrapped;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		helper.parent.downloadThread.interrupt();
		if(helper.parent.sendThread != null) {
			helper.parent.sendThread.interrupt();
		}
	}
}
