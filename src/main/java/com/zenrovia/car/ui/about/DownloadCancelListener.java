/*
 * Handles cancelling the download dialog, for example with the back key. It interrupts
 * DownloadThread, which stops after its current chunk, and dismisses the dialog.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final StartDownloadClickListener owner;
	
	DownloadCancelListener(StartDownloadClickListener wrapped) {
		owner = wrapped;
	}
	
	@Override
	public void onCancel(DialogInterface arg0) {
		owner.updater.downloadThread.interrupt();
		owner.updater.downloadDialog.dismiss();
	}		
}
