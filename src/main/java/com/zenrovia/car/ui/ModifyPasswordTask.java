/*
 * Changes the signed-in user's password through the remote API off the main thread and reports the
 * result to the activity's handler in arg1.
 */
package com.zenrovia.car.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

class ModifyPasswordTask implements Runnable {
	
	final ModifyPasswordActivity activity;

    ModifyPasswordTask(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			int result = 0;
			String password = CarUtils.md5(activity.passwordInput.getText()
					.toString());
			SharedPreferences settings = activity.getSharedPreferences(
					"raltalor.ini", Activity.MODE_PRIVATE);
			// The stored user id is read as an int and sent as text; when none is stored it
			// becomes "0".
			String userId = Integer
					.toString(settings.getInt("userid", 0));
			result = RaltalorApi.updatePasswordByUserId(userId, password);
			// Runs only after the API call returns without throwing, so an exception skips this
			// local update and goes to the catch.
			settings.edit().putString("mdpsw", CarUtils.saltedHash(activity.passwordInput.getText()
					.toString())).commit();
			LogUtil.logDebug(" HttpRequestUtil.userLogin result:"
					+ result);
			Message msg = Message.obtain();
			msg.arg1 = result;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendMessage(Message.obtain()); // arg1 0: failed
		}
	}

}
