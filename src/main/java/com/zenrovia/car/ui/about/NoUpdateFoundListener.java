/*
 * Handles the confirm button of the no-update dialog; its click runs no code, so the dialog simply
 * closes.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class NoUpdateFoundListener implements DialogInterface.OnClickListener {

	final FirmwareUpdater parent;
	
	NoUpdateFoundListener(FirmwareUpdater a) {
		parent = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
