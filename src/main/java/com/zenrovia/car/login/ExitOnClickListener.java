/*
 * Dialog button callback that closes the forgot-password activity, which it reaches through the
 * handler's activity field.
 */
package com.zenrovia.car.login;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {

	final ForgetPasswordHandler handler;

	ExitOnClickListener(ForgetPasswordHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}

}
