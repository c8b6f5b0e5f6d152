/*
 * An empty dialog button action: clicking runs no code here, and the stored ModifyPasswordActivity
 * is unused.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;

class ModifyPasswordCancelListener implements DialogInterface.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordCancelListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
