/*
 * Confirm button of the current-version dialog; it does nothing itself, and the AlertDialog closes
 * on the button press.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class CurrentVersionDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	CurrentVersionDialogConfirmListener(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
