/*
 * Negative button of the update offer; it does nothing, so skipping just closes the dialog and
 * hasNewVersion stays set.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class SkipUpdateClickListener implements android.content.DialogInterface.OnClickListener {
	final AppUpdater updater;
	
	SkipUpdateClickListener(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
