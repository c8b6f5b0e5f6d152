package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

/**
 * When the dialog closes, the download thread is interrupted, and the send thread too if one
 * exists.
 */
class ThreadStopListener implements DialogInterface.OnDismissListener {
	final StartDownloadListener helper;
	
	ThreadStopListener(StartDownloadListener wrapped) {
		helper = wrapped;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		helper.owner.downloadThread.interrupt();
		if(helper.owner.sendThread != null) {
			helper.owner.sendThread.interrupt();
		}
	}
}
