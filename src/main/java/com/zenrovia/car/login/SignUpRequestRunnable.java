/*
 * Registers a new user on a background thread by sending the account, an MD5 hash of the password,
 * the verify code and a push registration id. It posts the returned user id to the sign-up handler
 * as a what=1 message.
 */
package com.zenrovia.car.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;

import cn.jpush.android.api.JPushInterface;

class SignUpRequestRunnable implements Runnable {

	final SignUpActivity activity;

	SignUpRequestRunnable(SignUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			SharedPreferences sharedPreferences = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
			String registrationId = sharedPreferences.getString("jpushregistId", "");
			// The cached id under "jpushregistId" is used when present. Otherwise the push library
			// is asked, and a non-empty answer is cached so later sign-ups skip the lookup. An
			// empty id is still passed to registerUser.
			if (CarUtils.isEmpty(registrationId)) {
				registrationId = JPushInterface.getRegistrationID(activity);
				if (!CarUtils.isEmpty(registrationId)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("jpushregistId", registrationId);
					editor.commit();
				}
			}

			int userId = RaltalorApi.registerUser(activity.accountInput.getText().toString(), CarUtils.md5(activity.passwordInput.getText().toString()), activity.verifyCodeInput.getText().toString(),
					registrationId);
			Message message = Message.obtain();
			message.what = 1;
			message.arg1 = userId;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
