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
			activity.showErrorDialog(9);
		} else if (loginResult.endsWith("0")) {
			activity.showErrorDialog(4);
		} else if (loginResult.endsWith("-1")) {
			activity.showErrorDialog(3);
		} else if (loginResult.endsWith("-2")) {
			activity.showErrorDialog(9);
		} else {
			boolean parsed = activity.handleLoginResponse(loginResult);
			if (parsed) {
				activity.finish();
			} else {
				activity.showErrorDialog(5);
			}
		}

	}

}
