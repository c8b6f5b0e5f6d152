/*
 * Handles the "no thanks" button of the update-available dialog; clicking it runs no code, so the
 * dialog simply closes.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class DeclineUpdateListener implements DialogInterface.OnClickListener {

	final FirmwareUpdater parent;
	
	DeclineUpdateListener(FirmwareUpdater a) {
		parent = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
