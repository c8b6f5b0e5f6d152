/*
 * Shows the result of a password change on this handler's thread: arg1 of 1 gives a success
 * message, 0 gives a failure message, and any other value shows nothing.
 */
package com.zenrovia.car.ui;

import android.os.Handler;
import android.os.Message;

class ModifyPasswordHandler extends Handler {
	final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int result = msg.arg1;
		if (result == 1) {
			activity.showMessage("密码修改成功");
		} else if (result == 0) {
			activity.showMessage("密码修改失败");
		}
	}

}
