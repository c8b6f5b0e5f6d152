/*
 * Confirm button of the download-failed dialog; it does no work of its own, and the dialog closes
 * when the button is pressed.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class DownloadFailedDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	DownloadFailedDialogConfirmListener(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
