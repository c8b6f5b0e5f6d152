/*
 * The commit button opens a confirmation dialog. Confirming starts ModifyPasswordTask on a new
 * thread, and cancelling goes to ModifyPasswordCancelListener. Both are given this activity, and
 * passwordInput and handler have package access, so classes in this package can reach them.
 * showMessage shows a toast with duration 1.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.DialogUtils;

/**
 * Changes the logged-in user's password after a confirmation.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

	EditText passwordInput;
	/**
	 * The handler is created with the activity as a field initializer, before onCreate runs.
	 */
	Handler handler = new ModifyPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ActionbarView actionbar = (ActionbarView) findViewById(R.id.modify_password_actionbar);
		actionbar.setTitle("修改密码");
		passwordInput = (EditText) findViewById(R.id.new_password);
		findViewById(R.id.modify_password_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showConfirmDialog(this, "修改密码", "确定修改密码吗？", "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new thread is started each time the dialog is confirmed, so the work
						// runs off the UI thread.
						new Thread(new ModifyPasswordTask(ModifyPasswordActivity.this)).start();
					}
				}, new ModifyPasswordCancelListener(this));
	}

	void showMessage(String message) {
		// 1 is the value of Toast.LENGTH_LONG, where other callers of showToast pass the Toast
		// constant.
		DialogUtils.showToast(this, message, 1);
	}
}
