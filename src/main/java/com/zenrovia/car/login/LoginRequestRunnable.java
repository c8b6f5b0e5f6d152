/*
 * Background login task that sends the account with an MD5 hash of the password and stores a
 * salted hash of the plain password under "mdpsw". It then posts the server's reply string as
 * msg.obj to the activity handler.
 */
package com.zenrovia.car.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

class LoginRequestRunnable implements Runnable {
	final LoginActivity activity;

	LoginRequestRunnable(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String psw = CarUtils.md5(activity.passwordText);
			String result = RaltalorApi.userLogin(activity.accountText, psw);
			SharedPreferences.Editor editor = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
			// This value is written after the login call returns, whatever the reply was.
			editor.putString("mdpsw", CarUtils.saltedHash(activity.passwordText));
			editor.commit();
			LogUtil.logDebug(" HttpRequestUtil.userLogin result:" + result);
			Message message = Message.obtain();
			// what is left at its default; the result handler reads only obj, and a null reply
			// there means no response.
			message.obj = result;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
