/*
 * Background task that sends the account text and an MD5 hash of the new password to the
 * update-by-mobile call. It posts the integer result to the activity handler as a what=1 message.
 */
package com.zenrovia.car.login;

import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;

class ForgetPasswordRequestRunnable implements Runnable {

	final ForgetPasswordActivity activity;

	ForgetPasswordRequestRunnable(ForgetPasswordActivity forgetPasswordActivity) {
		super();
		activity = forgetPasswordActivity;
	}

	@Override
	public void run() {
		try {
			int result = RaltalorApi.updatePasswordByMobile(activity.accountInput.getText().toString(), CarUtils.md5(activity.passwordInput.getText().toString()));
			Message message = Message.obtain();
			message.what = 1;
			message.arg1 = result;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
