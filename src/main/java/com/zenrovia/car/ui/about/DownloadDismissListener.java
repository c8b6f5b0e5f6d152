/*
 * Interrupts the download thread on any dismissal of the progress dialog. This includes the cancel
 * after a finished download, when the thread is already past its last interrupt check.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class DownloadDismissListener implements android.content.DialogInterface.OnDismissListener {
	final StartDownloadClickListener owner;
	
	DownloadDismissListener(StartDownloadClickListener wrapped) {
		owner = wrapped;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.updater.downloadThread.interrupt();
	}
}
