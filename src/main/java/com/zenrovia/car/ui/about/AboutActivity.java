/*
 * Shows the app version plus cached device and hardware versions, and starts the software and
 * firmware update checks. initViews loads the last stored versions from the raltalor.ini
 * preferences, registers AboutVersionListener with CarDataParser and builds both updaters around
 * the shared handler. onResume switches the Bluetooth service to data mode 2, asks the device for
 * its version and, 200 ms later, runs DelayedCheckTask. The device's reply comes back through
 * AboutVersionListener as message 1003 on the handler. onDestroy undoes the listener, the data
 * mode and the firmware listener.
 */
package com.zenrovia.car.ui.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.FrameCallback;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

@SuppressLint("HandlerLeak")
public class AboutActivity extends BaseActivity implements OnClickListener, ActionbarListener {
	
	ActionbarView actionBar;
	
	TextView updateVersionText, updateDateText;
	
	TextView apkVersionText;
	
	/** 升级状态值 **/
	int updateState = 0;
	
	/** 设备版本布局 **/
	TextView deviceVersionText;
	/**
	 * Last known device version, seeded from preferences and replaced when a version frame
	 * arrives.
	 */
	String deviceVersion;
	
	/** 硬件版本布局 **/
	TextView hardwareVersionText;
	/**
	 * Last known hardware version, kept the same way; a tap on the hardware row hands it to
	 * FirmwareUpdater.showUpdateAvailable.
	 */
	String hardwareVersion;
	
	/**
	 * Registered with CarDataParser in initViews and cleared in onDestroy.
	 */
	FrameCallback bluetoothListener = new AboutVersionListener(this);
	
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity, the main thread; background code posts here to touch views.
	 */
	Handler handler = new AboutHandler(this);
	
	/**
	 * Both updaters are created in initViews. firmwareUpdater is set to null in onDestroy, and
	 * AboutHandler and DelayedCheckTask test for that null before using it.
	 */
	public AppUpdater softwareUpdater;
	public FirmwareUpdater firmwareUpdater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * Order matters: the content view must be set before any findViewById, and the text views must
	 * exist before versions are written into them. The handler field already exists by the time
	 * FirmwareUpdater receives it.
	 */
	protected void initViews() {
		setContentView(R.layout.activity_about);
		
		actionBar = (ActionbarView) findViewById(R.id.about_actionbar);
		
		actionBar.setTitle(R.string.menu_about);
		
		actionBar.setLeftButtonImage(R.drawable.actionbar_left_black);
		
		actionBar.setTitleColor(getResources().getColor(R.color.black));

		actionBar.setOnActionBtnClickListener(this);
		
		actionBar.setTitleSize(22);
		
		updateVersionText = (TextView) findViewById(R.id.about_update_version);
		updateVersionText.setText("Version " + getAppVersionName());
		
		apkVersionText = (TextView) findViewById(R.id.apk_version);
			
		updateDateText = (TextView) findViewById(R.id.about_update_date);
		
		updateDateText.setText("2015-12-15");
		
		deviceVersionText = (TextView) findViewById(R.id.device_version);
		hardwareVersionText = (TextView) findViewById(R.id.hardware_version);
				
		findViewById(R.id.relative_update).setOnClickListener(this);
		findViewById(R.id.relative_device).setOnClickListener(this);
		findViewById(R.id.relative_hardware).setOnClickListener(this);
		findViewById(R.id.relative_instruction).setOnClickListener(this);
		
		// If the keys were never stored, both versions show the default "0.1".
		SharedPreferences sp = this.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		
		deviceVersion = sp.getString("deviceVersion", "0.1");
		hardwareVersion = sp.getString("hardwareVersion", "0.1");
		
		deviceVersionText.setText(deviceVersion);
		hardwareVersionText.setText(hardwareVersion);
		
		CarDataParser.setVersionListener(bluetoothListener);
		LogUtil.logDebug("AboutActivity", CarUtils.getDeviceInfoJson(this));
		
		softwareUpdater = new AppUpdater(this);
		
		firmwareUpdater = new FirmwareUpdater(this, handler);
		
		// Paired with unregisterListener in onDestroy.
		firmwareUpdater.registerListener();
	}
	
	/**
	 * Handles message 1003 on the UI thread: copies "dv" and "fv" from the bundle into the fields,
	 * the text views and the preferences. A null bundle changes nothing. commit writes
	 * synchronously, so the values are stored when it returns.
	 */
	void restoreVersions(Bundle b) {
		if(b != null) {
			deviceVersion = b.getString("dv");
			hardwareVersion = b.getString("fv");
			
			deviceVersionText.setText(deviceVersion);
			hardwareVersionText.setText(hardwareVersion);

			SharedPreferences sp = this.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("deviceVersion", deviceVersion);
			editor.putString("hardwareVersion", hardwareVersion);
			editor.commit();
		}
	}
	
	/**
	 * Same preference write as restoreVersions but without touching views, so AboutVersionListener
	 * can call it directly from the thread that delivers frames.
	 */
	void saveVersions(String dv, String fv) {
		deviceVersion = dv;
		hardwareVersion = fv;
		
		SharedPreferences sp = this.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("deviceVersion", deviceVersion);
		editor.putString("hardwareVersion", hardwareVersion);
		editor.commit();
	}
	
	/**
	 * Posts message 1001 so the text is set on the handler's thread; AboutHandler also turns it
	 * red.
	 */
	public void showHardwareVersion(String version) {		
		Message message = new Message();
		message.what = 1001;
		message.obj = version;
		handler.sendMessage(message);
	}
	
	/**
	 * Posts message 1002; UpdateHandler calls this when a newer APK is found.
	 */
	public void showApkVersion(String version) {		
		Message message = new Message();
		message.what = 1002;
		message.obj = version;
		handler.sendMessage(message);
	}
	
	
	/**
	 * Reads the versionName of this app's own package; any exception yields "1.0.0" instead.
	 */
	public String getAppVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;

		} catch (Exception e) {
			e.printStackTrace();
			
			versionName = "1.0.0";
		}
		
		return versionName;
	}

	@Override
	public void onLeftBtnClick(View v) {
		finish();
	}

	@Override
	public void onRightBtnClick(View v) {
	}

	@Override
	public void onClick(View v) {
		// Only the update, hardware and instruction rows act here; other ids fall to default.
		switch (v.getId()) {
		case R.id.relative_update:
			softwareUpdater.onUpdateClicked();
			break;
		case R.id.relative_hardware:
			firmwareUpdater.showUpdateAvailable(hardwareVersion);
			break;
		case R.id.relative_instruction:
			Intent intent = new Intent(AboutActivity.this, InstructionActivity.class);
			// With CLEAR_TOP, an InstructionActivity already in the task is brought forward and
			// the activities above it are closed, rather than a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("AboutActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("AboutActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("AboutActivity", "-----------------onResume-------------------");
		super.onResume();
		// Set to 2 on every resume and back to 0 only in onDestroy.
		BluetoothRaltalorService.setDataMode(2);
		CarDataParser.requestDeviceVersion();
		
		// The software and firmware checks start 200 ms after the version request, on the
		// handler's thread.
		handler.postDelayed(new DelayedCheckTask(this), 200);
	}
	
	@Override
	public void onDestroy() {
		LogUtil.logDebug("AboutActivity", "-----------------onDestroy-------------------");
		super.onDestroy();
		// Cleared first so that frames stop reaching an activity that is being torn down.
		CarDataParser.clearVersionListener();
		BluetoothRaltalorService.setDataMode(0);
		
		if(firmwareUpdater != null) {
			firmwareUpdater.unregisterListener();
			// A DelayedCheckTask still pending from onResume tests this null and skips the
			// firmware check.
			firmwareUpdater = null;
		}

	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("AboutActivity", "-----------------onStart-------------------");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("AboutActivity", "-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("AboutActivity", "-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("AboutActivity", "-----------------onStop-------------------");
		super.onStop();
	}

}
