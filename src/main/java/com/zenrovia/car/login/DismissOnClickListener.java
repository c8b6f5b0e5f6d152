/*
 * Dialog button callback tied to the forgot-password handler; clicking it takes no action of its
 * own, so the activity stays open.
 */
package com.zenrovia.car.login;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

	final ForgetPasswordHandler handler;

	DismissOnClickListener(ForgetPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
