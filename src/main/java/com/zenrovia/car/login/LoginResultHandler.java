/*
 * Maps the login reply string to an error dialog or, on a parsed success, to closing the login
 * screen.
 */
package com.zenrovia.car.login;

import android.os.Handler;
import android.os.Message;

class LoginResultHandler extends Handler {

	final LoginActivity activity;

	LoginResultHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		String loginResult = (String) msg.obj;
		if (loginResult == null) { // no reply
			activity.showErrorDialog(activity.codeNetworkError);
		} else if (loginResult.endsWith("0")) {
			activity.showErrorDialog(activity.codePasswordWrong);
		} else if (loginResult.endsWith("-1")) {
			activity.showErrorDialog(activity.codeNoAccountRecord);
		} else if (loginResult.endsWith("-2")) {
			activity.showErrorDialog(activity.codeNetworkError);
		} else {
			// Any other reply is parsed by the activity; success finishes it, and failure shows
			// the generic login-failed dialog.
			boolean parsed = activity.handleLoginResponse(loginResult);
			if (parsed) {
				activity.finish();
			} else {
				activity.showErrorDialog(activity.codeLoginFailed);
			}
		}

	}

}
