/*
 * Screen for resetting the password of a mobile-number account. onClick sends taps to
 * sendVerifyCode, which checks the number, posts a message to a ForgetPasswordHandler and starts a
 * countdown thread for that account. It also sends taps to submitNewPassword, which checks the
 * inputs, writes the account, a salted password hash and the code into the "raltalor.ini"
 * preferences, and then starts ForgetPasswordRequestRunnable on a new thread. The handler, the
 * countdown thread and the runnable each receive this activity. The lifecycle overrides only log
 * before calling super.
 */
package com.zenrovia.car.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {
	private ImageButton backButton;
	/**
	 * Fields without private are visible to the helper classes in this package that receive this
	 * activity.
	 */
	Button verifyButton;
	EditText accountInput;
	EditText passwordInput;
	private EditText passwordAgainInput;
	private Button commitButton;
	private EditText verifyCodeInput;

	Handler handler = new ForgetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		// Must run after setContentView, because findViewById searches the layout that call
		// inflated.
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onResume-------------------");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onDestroy-------------------");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onStart-------------------");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("ForgetPasswordActivity",
				"-----------------onStop-------------------");
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_left_btn:
			finish();
			break;
		case R.id.yanzheng_button: // 获取验证码
			sendVerifyCode();
			break;
		case R.id.commit_ok: // 重置密码
			submitNewPassword();
			break;
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.actionbar_left_btn);
		backButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_edittext);
		passwordAgainInput = (EditText) findViewById(R.id.password_edittext_again);
		commitButton = (Button) findViewById(R.id.commit_ok);
		commitButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.yanzheng_button);
		verifyButton.setOnClickListener(this);
		verifyCodeInput = (EditText) findViewById(R.id.yanzheng_edittext);
	}

	// 发送验证码
	void sendVerifyCode() {
		String account = accountInput.getText().toString();

		// An invalid number stops here with a toast, so neither the handler message nor the
		// countdown thread starts.
		if (!CarUtils.isMobileNumber(account)) {
			DialogUtils.showToast(ForgetPasswordActivity.this, getResources()
					.getString(R.string.account_not_mobile_number),
					Toast.LENGTH_LONG);
			return;
		}
		try {

			Message msg = Message.obtain();
			// The message is posted before the countdown thread starts, so the handler sees it
			// first in the queue for this request.
			msg.what = 2;
			handler.sendMessage(msg);
			ForgetPasswordCountdownThread timer = new ForgetPasswordCountdownThread(
					this, account);
			timer.start();
		} catch (Exception e) {
			LogUtil.logError(e.getMessage());
		}
	}

	// 提交新密码
	void submitNewPassword() {
		// With debug logging enabled, the empty-field and verification-code checks are skipped;
		// the password match below is always applied.
		if (!LogUtil.debugEnabled) {
			if (verifyCodeInput.getText().toString().isEmpty()
					|| passwordInput.getText().toString().isEmpty()
					|| passwordAgainInput.getText().toString().isEmpty()) {
				DialogUtils.showToast(ForgetPasswordActivity.this, "请输入完整的信息",
						Toast.LENGTH_LONG);
				return;
			}
			String mask = CarUtils.getPrefString(this, "mask");
			// The typed code must equal the "mask" value read from preferences; if none is stored,
			// equals against null is false and the mismatch toast shows.
			if (!verifyCodeInput.getText().toString().equals(mask)) {
				DialogUtils.showToast(ForgetPasswordActivity.this, "验证码输入不对",
						Toast.LENGTH_LONG);
				return;
			}
		}
		// Both password fields must match exactly; in debug mode two empty fields also pass.
		if (!passwordInput.getText().toString()
				.equals(passwordAgainInput.getText().toString())) {
			DialogUtils.showToast(ForgetPasswordActivity.this, "密码不一样",
					Toast.LENGTH_LONG);
			return;
		}

		SharedPreferences.Editor iniFileEditor = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
		iniFileEditor.putString("mobil", accountInput.getText().toString());
		iniFileEditor.putString("mdpsw",
				CarUtils.saltedHash(passwordInput.getText().toString()));
		iniFileEditor.putString("mask", verifyCodeInput.getText().toString());
		// commit writes synchronously, so the values are saved before the sync thread starts on
		// the next line.
		iniFileEditor.commit();
		syncPasswordToServer();
	}

	void syncPasswordToServer() {
		// The request runs on its own thread so network work stays off the UI thread.
		new Thread(new ForgetPasswordRequestRunnable(this)).start();
	}
}
