/*
 * Login screen that checks the account and password fields and starts LoginRequestRunnable on a
 * worker thread when they pass. handleLoginResponse takes a JSON response string, reads the first
 * object of the array, stores the user and car fields in the "raltalor.ini" preferences, and opens
 * HomeActivity. Problems are shown by showErrorDialog, keyed by the integer codes declared as
 * fields. LoginResultHandler and the runnable both receive this activity. Other taps open the
 * sign-up or password-reset screens.
 */
package com.zenrovia.car.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.HomeActivity;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText accountInput;
	EditText passwordInput;
	/**
	 * Filled by attemptLogin before the worker thread starts, so these hold the values of the most
	 * recent attempt.
	 */
	String accountText;
	String passwordText;

	/**
	 * Several codes share one message: 1 and 3 both show "account does not exist", and 2 and 7
	 * both show "password empty".
	 */
	private final int codeNoAccount = 1;
	private final int codeNoPassword = 2;
	final int codeNoAccountRecord = 3;
	final int codePasswordWrong = 4;
	final int codeLoginFailed = 5;
	private final int codeAccountEmpty = 6;
	private final int codePasswordEmpty = 7;
	private final int codeNotMobile = 8;
	final int codeNetworkError = 9;

	Handler handler = new LoginResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug(tag, "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug(tag, "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug(tag, "-----------------onResume-------------------");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug(tag, "-----------------onDestroy-------------------");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug(tag, "-----------------onStart-------------------");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug(tag, "-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug(tag, "-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug(tag, "-----------------onStop-------------------");
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// CLEAR_TOP reuses an existing SignUpActivity in the task and drops the activities above
		// it.
		case R.id.right_signup:
			Intent intent = new Intent();
			intent.setClass(this, SignUpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.forgetpassword_textview:
			openForgetPassword();
			break;
		case R.id.start_login:

			attemptLogin();

			break;
		}
	}

	protected void initViews() {
		// 返回键
		ImageButton backButton = (ImageButton) findViewById(R.id.actionbar_left_btn);
		backButton.setOnClickListener(this);
		// 注册按钮
		TextView registButton = (TextView) findViewById(R.id.right_signup);
		registButton.setOnClickListener(this);

		accountInput = (EditText) findViewById(R.id.account_input);
		passwordInput = (EditText) findViewById(R.id.password_edittext);

		TextView forgetPasswordButton = (TextView) findViewById(R.id.forgetpassword_textview);
		forgetPasswordButton.setOnClickListener(this);
		Button commitButton = (Button) findViewById(R.id.start_login);
		commitButton.setOnClickListener(this);

	}

	private void openForgetPassword() {
		Intent intent = new Intent();
		intent.setClass(this, ForgetPasswordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * A code with no matching case still shows a dialog, with only the title and the confirm
	 * button.
	 */
	protected void showErrorDialog(int code) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				LoginActivity.this);
		switch (code) {
		case codeNoAccount:
			builder.setMessage(R.string.login_account_noexist);
			break;
		case codeNoAccountRecord:
			builder.setMessage(R.string.login_account_noexist);
			break;
		case codeNoPassword:
			builder.setMessage(R.string.login_password_null);
			break;
		case codePasswordWrong:
			builder.setMessage(R.string.login_password_wrong);
			break;
		case codeLoginFailed:
			builder.setMessage(R.string.login_failed);
			break;
		case codeAccountEmpty:
			builder.setMessage(R.string.login_account_null);
			break;
		case codePasswordEmpty:
			builder.setMessage(R.string.login_password_null);
			break;
		case codeNotMobile:
			builder.setMessage(R.string.account_not_mobile_number);
			break;
		case codeNetworkError:
			builder.setMessage(R.string.network_error);
		default:
			break;
		}
		builder.setTitle(R.string.login_prompt);
		// Taps on the confirm button go to LoginDialogListener, which holds this activity.
		builder.setPositiveButton(R.string.confirm, new LoginDialogListener(this));
		builder.create().show();
	}

	@SuppressLint("NewApi")
	private boolean attemptLogin() {
		accountText = accountInput.getText().toString();
		passwordText = passwordInput.getText().toString();
		LogUtil.logDebug(tag, "Account == " + accountText);
		boolean bResult = false;
		if (accountText.isEmpty()) {
			LogUtil.logDebug(tag, "Account == null");
			showErrorDialog(codeAccountEmpty);
		} else if (!LogUtil.debugEnabled && !CarUtils.isMobileNumber(accountText)) {
			LogUtil.logDebug(tag, accountText + " is not mobile number");
			showErrorDialog(codeNotMobile);
		} else if (passwordText.isEmpty()) {
			LogUtil.logDebug(tag, "Password == null");
			showErrorDialog(codePasswordEmpty);
		} else {
			new Thread(new LoginRequestRunnable(this)).start();
			bResult = true;
		}
		return bResult;
	}

	// 处理登录返回的信息
	boolean handleLoginResponse(String json) {
		// Every field is read before anything is written, so a missing key, a wrong type or an
		// empty array throws JSONException, leaves the preferences unchanged, and returns false.
		LogUtil.logInfo("dealwithJson:" + json);
		boolean bResult = false;
		try {
			JSONArray array = new JSONArray(json);
			JSONObject localJsonObject = array.getJSONObject(0);
			int userId = localJsonObject.getInt("userid");
			String phoneNumber = localJsonObject.getString("mobil");
			String plateNumber = localJsonObject.getString("chepaino");

			int brandid = localJsonObject.getInt("carbrandid");
			int carseriesid = localJsonObject.getInt("carseriesid");
			int carstyleid = localJsonObject.getInt("carstyleid");
			// The "qicheid" value is stored under the key "carid" below.
			int carid = localJsonObject.getInt("qicheid");

			String mcuid = localJsonObject.getString("mcuid");
			// The "vin" value is stored under the key "carvin".
			String vin = localJsonObject.getString("vin");
			String imei = localJsonObject.getString("imei");
			int tboxid = localJsonObject.getInt("tboxid");
			String carBrand = localJsonObject.getString("brandname");
			String carSeries = localJsonObject.getString("seriesname");
			String carStyle = localJsonObject.getString("stylename");

			SharedPreferences.Editor iniFileEditor = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
			iniFileEditor.putInt("userid", userId);
			iniFileEditor.putString("mobil", phoneNumber);
			iniFileEditor.putString("chepaino", plateNumber);
			iniFileEditor.putInt("carbrandid", brandid);
			iniFileEditor.putInt("carseriesid", carseriesid);
			iniFileEditor.putInt("carstyleid", carstyleid);
			iniFileEditor.putInt("carid", carid);
			// first_run is set to 1 on each successful login.
			iniFileEditor.putInt("first_run", 1);

			// Optional strings are written only when CarUtils.isEmpty rejects them as empty, so an
			// empty value in the response keeps any earlier stored value.
			if (!CarUtils.isEmpty(mcuid))
				iniFileEditor.putString("mcuid", mcuid);
			if (!CarUtils.isEmpty(vin))
				iniFileEditor.putString("carvin", vin);
			if (!CarUtils.isEmpty(imei))
				iniFileEditor.putString("imei", imei);
			if (!CarUtils.isEmpty(carBrand))
				iniFileEditor.putString("carbrand", carBrand);
			if (!CarUtils.isEmpty(carSeries))
				iniFileEditor.putString("carseries", carSeries);
			if (!CarUtils.isEmpty(carStyle))
				iniFileEditor.putString("carstyle", carStyle);
			// tboxid is always written, unlike the optional strings above.
			iniFileEditor.putInt("tboxid", tboxid);

			// commit finishes before HomeActivity starts, so the new values are already stored
			// when the next screen opens.
			iniFileEditor.commit();
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			bResult = true;
		} catch (JSONException e) {
			LogUtil.logError(e.getMessage());
			e.printStackTrace();
		}
		return bResult;
	}
}
