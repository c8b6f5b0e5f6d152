/*
 * Splash screen that starts the Bluetooth service if needed, waits through a chain of delayed
 * handler messages, then opens either the home screen or the first-run guide. onResume resets
 * progress and posts the first message, and onPause cancels every pending message. tick advances
 * progress until it reaches 160, then navigates and finishes.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.guide.GuideActivity;

public class SplashActivity extends BaseActivity {

	private int progress = 0;
	public int tickMessage = 1;

	SplashHandler handler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_splash);
		overridePendingTransition(0, 0); // 去掉切换动画

		// Starts the service unless its reported state equals 3.
		if (BluetoothRaltalorService.getState() != 3) {
			Intent intent1 = new Intent(getApplicationContext(),
					BluetoothRaltalorService.class);
			this.startService(intent1);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		progress = 0;
		// Restarting from 0 means leaving and returning to the splash runs the full wait again.
		handler.sendEmptyMessageDelayed(tickMessage, 0);
		
		JPushInterface.onResume(this);  

	}

	@Override
	public void onPause() {
		super.onPause();

		// A null token removes every pending message and callback, so nothing queued is delivered
		// while paused.
		handler.removeCallbacksAndMessages(null);
		
		JPushInterface.onPause(this);  
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler = null;
		}

	}

	protected void tick() {
		// Steps of 20 from 0 take eight calls to reach 160, each posting a message 300 ms later
		// whose what value is the new progress; the ninth call navigates.
		if (progress < 160) {
			progress += 20;
			handler.sendEmptyMessageDelayed(progress, 300);

		} else {
			SharedPreferences sp = getSharedPreferences("raltalor.ini",
					MODE_PRIVATE);
			// A missing first_run reads as 0, as after logout, and sends the user to the guide.
			int run = sp.getInt("first_run", 0);
			if (run > 0) {
				Intent intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, GuideActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			overridePendingTransition(0, 0);
			// Finishing removes the splash, so pressing back on the next screen does not return
			// here.
			finish();
		}
	}

}
