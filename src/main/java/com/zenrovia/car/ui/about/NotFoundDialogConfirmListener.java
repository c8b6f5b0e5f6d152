/*
 * Confirm button of the update-not-found dialog; it performs no action, and the dialog closes on
 * the press.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class NotFoundDialogConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	NotFoundDialogConfirmListener(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
