/*
 * Handles the confirm button of the download-failure dialog; its click runs no code, so the dialog
 * simply closes.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class DownloadFailedListener implements DialogInterface.OnClickListener {

	final FirmwareUpdater parent;
	
	DownloadFailedListener(FirmwareUpdater a) {
		parent = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
