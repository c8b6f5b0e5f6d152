/*
 * Main-thread handler that applies forgot-password background results to the activity's views,
 * chosen by msg.what. Case 1 carries the reset result, 2 greys out and locks the verify button, 3
 * shows the remaining seconds, and 4 restores the button for another request.
 */
package com.zenrovia.car.login;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.R;
import com.zenrovia.car.util.DialogUtils;

class ForgetPasswordHandler extends Handler {
	final ForgetPasswordActivity activity;

	ForgetPasswordHandler(ForgetPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			int result = msg.arg1;
			// Only a positive result opens the confirm dialog, whose buttons use the exit and
			// dismiss listeners; a zero or negative result shows nothing.
			if (result > 0) {
				DialogUtils.showConfirmDialog(activity, "修改密码成功",
						"是否需要跳转到登录界面？", "跳转", "取消",
						new ExitOnClickListener(this),
						new DismissOnClickListener(this));
			}
			break;
		case 2:
			activity.verifyButton.setBackgroundResource(R.color.gray);
			// 120 matches the countdown thread's loop length, so the first tick then replaces it
			// with 119.
			activity.verifyButton.setText("120"); //$NON-NLS-1$
			activity.verifyButton.setClickable(false);
			break;
		case 3:
			int remainSecond = msg.arg1;
			activity.verifyButton.setText(new StringBuilder().append(
					remainSecond).toString());
			break;
		case 4:
			activity.verifyButton.setBackgroundResource(R.color.gold);
			activity.verifyButton.setText("重新获取"); //$NON-NLS-1$
			activity.verifyButton.setClickable(true);

			break;
		}

	}

}
