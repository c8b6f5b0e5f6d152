/*
 * Settings menu screen that sends taps on three rows to the profile, car-information and about
 * screens. initView inflates the layout and wires the rows to this activity's onClick. onClick
 * switches on the view id and starts the matching screen without waiting for a result. The
 * remaining lifecycle and input overrides only log before deferring to the base class, with
 * push-service resume and pause calls added.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.about.AboutActivity;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.carinfo.CarinfoActivity;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Unlike the profile screen, no action button listener or back image is set here, so the bar
	 * shows just the title.
	 */
	ActionbarView actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化界面
	 */
	protected void initView() {
		// The layout must be set before the findViewById calls below, or they return null and the
		// setters throw.
		setContentView(R.layout.activity_setting);

		actionBar = (ActionbarView) findViewById(R.id.setting_actionbar);
		actionBar.setTitle(R.string.menu_setting);
		actionBar.setTitleColor(getResources().getColor(R.color.white));
		actionBar.setTitleSize(22);

		RelativeLayout relative_myprofile = (RelativeLayout) this
				.findViewById(R.id.relative_myprofile);
		RelativeLayout relative_about = (RelativeLayout) this
				.findViewById(R.id.relative_about);
		RelativeLayout relative_car_infomation = (RelativeLayout) this
				.findViewById(R.id.relative_car_infomation);
		// All three rows share this activity as listener, so onClick tells them apart by view id.
		relative_about.setOnClickListener(this);
		relative_car_infomation.setOnClickListener(this);
		relative_myprofile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		LogUtil.logDebug("SettingActivity", "view id = " + v.getId());
		// Ids outside the three rows match no case and are ignored after logging.
		switch (v.getId()) {

		case R.id.relative_myprofile:
			// Each screen is pushed on top of this one; pressing back there resumes settings,
			// which needs no result.
			startActivity(new Intent(v.getContext(),
					ProfileActivity.class));
			break;

		case R.id.relative_car_infomation:
			startActivity(new Intent(v.getContext(),CarinfoActivity.class));
			break;

		case R.id.relative_about:
			startActivity(new Intent(v.getContext(), AboutActivity.class));
			break;

		}
	}

	/**
	 * 按键响应函数，当手机按下硬件按键时会被调用 参数：keyCode，响应的键值
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("SettingActivity",
				"-----------------onKeyDown-------------------");
		// Returns whatever the base class decides, so back and other keys keep their default
		// handling.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("SettingActivity",
				"-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	protected void onResume() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onResume-------------------");
		super.onResume();
		// Mirrors the JPushInterface.onPause call in onPause so the push library sees when this
		// screen is in front.
		JPushInterface.onResume(this);  
	}

	public void onDestroy() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onDestroy-------------------");
		super.onDestroy();

		// Clears the reference after super.onDestroy; the null check guards only this assignment.
		if (actionBar != null) {
			actionBar = null;
		}
	}

	protected void onStart() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onStart-------------------");
		super.onStart();
	}

	protected void onRestart() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onRestart-------------------");
		super.onRestart();
	}

	protected void onPause() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onPause-------------------");
		super.onPause();
		// Called after super.onPause, matching the order used in onResume.
		JPushInterface.onPause(this);  
	}

	protected void onStop() {
		LogUtil.logDebug("SettingActivity",
				"-----------------onStop-------------------");
		super.onStop();
	}

}
