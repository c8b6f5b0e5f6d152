/*
 * Holds the login activity, but its click callback does nothing, so choosing this button changes
 * no login state.
 */
package com.zenrovia.car.login;

import android.content.DialogInterface;

// dialog button listener for LoginActivity
class LoginDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginDialogListener(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
