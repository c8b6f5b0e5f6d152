/*
 * Shows the mobile number stored in the private raltalor.ini preferences and lets the user open
 * password change or log out. Logging out removes the account, car and device keys from that file
 * with a synchronous commit, blanks the shown number, then opens the login screen for a result.
 * Whatever result comes back closes this screen. Push-service resume and pause calls are paired
 * with the activity's own.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.R;
import com.zenrovia.car.login.LoginActivity;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

/**
 * Shows the signed-in mobile number and offers password change and logout; all account data lives
 * in the private "raltalor.ini" preferences file.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener,
		ActionbarListener {

	ActionbarView actionBar;
	/**
	 * Kept as a field because logout blanks it after the preferences are cleared.
	 */
	TextView accountValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化界面
	 */
	protected void initView() {
		setContentView(R.layout.activity_personal);

		actionBar = (ActionbarView) findViewById(R.id.myprofile_actionbar);
		actionBar.setTitle(R.string.setting_myprofile);
		actionBar.setLeftButtonImage(R.drawable.actionbar_back);
		actionBar.setOnActionBtnClickListener(this);
		actionBar.setTitleColor(getResources().getColor(R.color.white));
		actionBar.setTitleSize(22);

		accountValue = (TextView) findViewById(R.id.textView_account_value);
		// Reads the same private file that logout clears; when the "mobil" key is missing, as
		// after logout, the text view shows an empty string.
		SharedPreferences sp = getSharedPreferences("raltalor.ini",MODE_PRIVATE);
		String accout = sp.getString("mobil", "");
		
		accountValue.setText(accout);

		Button exitLogin = (Button) this.findViewById(R.id.exit_login);
		exitLogin.setOnClickListener(this);

		RelativeLayout relative_modify_password = (RelativeLayout) this
				.findViewById(R.id.relative_modify_password);
		relative_modify_password.setOnClickListener(this);
	}

	/**
	 * Both rows are routed by view id; any other id matches no case, and only the log line runs.
	 */
	@Override
	public void onClick(View v) {

		LogUtil.logDebug("ProfileActivity", "view id = " + v.getId());
		switch (v.getId()) {
		case R.id.relative_modify_password:
			// Started with startActivity, not for a result, so returning from it does not reach
			// onActivityResult and this screen stays open.
			startActivity(new Intent(v.getContext(), ModifyPasswordActivity.class));
			break;

		case R.id.exit_login:
			logout();
			// Request code 10 is not checked in onActivityResult, which finishes this screen on
			// any return from login.
			startActivityForResult(new Intent(v.getContext(),
					LoginActivity.class), 10);
			break;
		}
	}
	
	/**
	 * Removes the listed keys one by one, and keys not listed stay in the file. Removing first_run
	 * makes SplashActivity read its default 0 on the next launch and open the guide instead of
	 * home.
	 */
	void logout(){
		SharedPreferences.Editor mEditor = getSharedPreferences("raltalor.ini", MODE_PRIVATE)
		.edit();
		mEditor.remove("userid");
		mEditor.remove("mobil");
		mEditor.remove("chepaino");
		mEditor.remove("carbrandid");
		mEditor.remove("carseriesid");
		mEditor.remove("carstyleid");
		mEditor.remove("carid");
		mEditor.remove("first_run");
		
		mEditor.remove("mcuid");
		mEditor.remove("carvin");
		mEditor.remove("imei");
		mEditor.remove("tboxid");
		mEditor.remove("carbrand");
		mEditor.remove("carseries");
		mEditor.remove("carstyle");
		mEditor.remove("mdpsw");
		// commit writes synchronously, before the login screen is started by the caller; its
		// boolean result is not checked.
		mEditor.commit();
		
		accountValue.setText("");
		
	}

	/**
	 * Finishes for every request and result code, including a cancelled login, so the cleared
	 * profile is not shown again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 finish();
	}

	/**
	 * 按键响应函数，当手机按下硬件按键时会被调用 参数：keyCode，响应的键值
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	protected void onResume() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onResume-------------------");
		super.onResume();
		// Paired with JPushInterface.onPause in onPause; both calls follow the super call.
		JPushInterface.onResume(this);  
	}

	public void onDestroy() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onDestroy-------------------");
		super.onDestroy();

		// Only drops the field reference, after super.onDestroy has run.
		if (actionBar != null) {
			actionBar = null;
		}
	}

	protected void onStart() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onStart-------------------");
		super.onStart();
	}

	protected void onRestart() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onRestart-------------------");
		super.onRestart();
	}

	protected void onPause() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onPause-------------------");
		super.onPause();
		JPushInterface.onPause(this);  
	}

	protected void onStop() {
		LogUtil.logDebug("ProfileActivity",
				"-----------------onStop-------------------");
		super.onStop();
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The back image in the action bar finishes this screen; no right button image is set, and
		// the right handler does nothing.
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {

	}

}
