/*
 * Registration screen for a mobile-number account. sendVerifyCode checks the number, posts a
 * message to SignUpHandler and starts SignUpCountdownThread. The next-step button starts
 * SignUpRequestRunnable on a new thread. handleRegisterResult takes a user id result: it maps 0
 * and -1 to -4 to error toasts, and treats any other value as the new user id, storing it and
 * calling submitRegistration. submitRegistration validates the inputs, saves the credentials and
 * opens CarInfoRegistActivity. The helper classes all receive this activity.
 */
package com.zenrovia.car.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;
import com.zenrovia.car.ui.carinfo.CarInfoRegistActivity;

public class SignUpActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	Button verifyButton;
	EditText accountInput;
	EditText passwordInput;
	private EditText passwordAgainInput;
	private Button nextStepButton;

	EditText verifyCodeInput;
	private TextView privacyPolicyTextView;
	/**
	 * Stays null until initViews finds it in the layout.
	 */
	private CheckBox statementCheckBox = null;
	/**
	 * Starts true, so submitRegistration passes the agreement check unless this field is set to
	 * false.
	 */
	boolean statementChecked = true;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SignUpCheckedListener(this);

	Handler handler = new SignUpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("SignUpActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("SignUpActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("SignUpActivity", "-----------------onResume-------------------");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("SignUpActivity", "-----------------onDestroy-------------------");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("SignUpActivity", "-----------------onStart-------------------");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("SignUpActivity", "-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("SignUpActivity", "-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("SignUpActivity", "-----------------onStop-------------------");
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.actionbar_left_btn: // 返回键
			finish();
			break;
		case R.id.yanzheng_button: // 验证
			sendVerifyCode();
			break;
		case R.id.privacy_policy_textview: // 隐私政策
			openPrivacyPolicy();
			break;
		case R.id.next_step: // 下一步
			startRegistration();
			break;
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.actionbar_left_btn);
		backButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_edittext);
		passwordAgainInput = (EditText) findViewById(R.id.password_edittext_again);

		nextStepButton = (Button) findViewById(R.id.next_step);
		nextStepButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.yanzheng_button);
		verifyButton.setOnClickListener(this);
		verifyCodeInput = (EditText) findViewById(R.id.yanzheng_edittext);

		statementCheckBox = (CheckBox) findViewById(R.id.statement_checkBox);
		statementCheckBox.setOnCheckedChangeListener(checkedChangeListener);

		privacyPolicyTextView = (TextView) findViewById(R.id.privacy_policy_textview);
		privacyPolicyTextView.setOnClickListener(this);
	}

	private void openPrivacyPolicy() {
		LogUtil.logDebug("SignUpActivity", "Privacy OnclickListener!");

		Intent intent = new Intent(this, PrivacyPolicyActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	// 发送验证码
	void sendVerifyCode() {
		String account = accountInput.getText().toString();

		if (!CarUtils.isMobileNumber(account)) {
			DialogUtils.showToast(SignUpActivity.this, getResources().getString(R.string.account_not_mobile_number),
					Toast.LENGTH_LONG);
			return;
		}
		try {

			// Posted before the countdown thread starts, the same order that
			// ForgetPasswordActivity uses.
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
			SignUpCountdownThread timer = new SignUpCountdownThread(this, account);
			timer.start();
		} catch (Exception e) {
			LogUtil.logError(e.getMessage());
		}
	}

	void handleRegisterResult(int userId) {
		LogUtil.logInfo("userRegistResult userId:" + userId);

		// Negative values and 0 each select an error toast; any other value counts as success. For
		// example, -3 shows "phone number exists", while 1024 is saved as userid.
		if (0 == userId) {
			DialogUtils.showToast(this, getString(R.string.register_failed), Toast.LENGTH_LONG);
		} else if (-1 == userId) {
			DialogUtils.showToast(this, getString(R.string.rester_param_net_error), Toast.LENGTH_LONG);
		} else if (-2 == userId) {
			DialogUtils.showToast(this, getString(R.string.phone_num_error), Toast.LENGTH_LONG);
		} else if (-3 == userId) {
			DialogUtils.showToast(this, getString(R.string.phone_num_has_exist), Toast.LENGTH_LONG);
		} else if (-4 == userId) {
			DialogUtils.showToast(this, getString(R.string.mask_is_error), Toast.LENGTH_LONG);
		} else {
			SharedPreferences.Editor iniFileEditor = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
			// The user id is committed here, before the checks in submitRegistration, so it stays
			// stored even if those checks stop the flow.
			iniFileEditor.putInt("userid", userId);
			iniFileEditor.commit();

			DialogUtils.showToast(this, getString(R.string.register_successed), Toast.LENGTH_LONG);

			submitRegistration(userId);
		}
	}

	@SuppressLint("NewApi")
	void submitRegistration(int userId) {
		// Debug mode skips the empty-field, mobile-number and verification-code checks; the
		// agreement and password-match checks always run.
		if (!LogUtil.debugEnabled) {
			if (verifyCodeInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty()
					|| passwordAgainInput.getText().toString().isEmpty()) {
				DialogUtils.showToast(SignUpActivity.this, "请输入完整的信息", Toast.LENGTH_LONG);
				return;
			}

			if (!CarUtils.isMobileNumber(accountInput.getText().toString())) {
				DialogUtils.showToast(SignUpActivity.this, getResources().getString(R.string.account_not_mobile_number),
						Toast.LENGTH_LONG);
				return;
			}

			String mask = CarUtils.getPrefString(this, "mask");
			// Compares the typed code with the "mask" value stored by earlier steps; a missing
			// value makes equals return false.
			if (!verifyCodeInput.getText().toString().equals(mask)) {
				DialogUtils.showToast(SignUpActivity.this, "验证码输入不对", Toast.LENGTH_LONG);
				return;
			}
		}
		if (!statementChecked) {
			DialogUtils.showToast(SignUpActivity.this, getResources().getString(R.string.signup_provision_nochecked),
					Toast.LENGTH_LONG);
			return;
		}

		if (!passwordInput.getText().toString().equals(passwordAgainInput.getText().toString())) {
			DialogUtils.showToast(SignUpActivity.this, "密码不一样", Toast.LENGTH_LONG);
			return;
		}

		SharedPreferences.Editor iniFileEditor = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
		iniFileEditor.putString("mobil", accountInput.getText().toString());
		// Stores only the salted hash of the password, alongside the number, the code and the user
		// id.
		iniFileEditor.putString("mdpsw", CarUtils.saltedHash(passwordInput.getText().toString()));
		iniFileEditor.putString("mask", verifyCodeInput.getText().toString());
		iniFileEditor.putInt("userid", userId);
		iniFileEditor.commit();

		Intent intent = new Intent();
		intent.setClass(this, CarInfoRegistActivity.class);
		// The extra tells CarInfoRegistActivity which screen opened it.
		intent.putExtra("activity", "SignUpActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	void startRegistration() {
		// No local validation happens before the request thread starts; the input checks run later
		// in submitRegistration.
		new Thread(new SignUpRequestRunnable(this)).start();
	}
}
