/*
 * Foreground service that shows a 72 x 72 floating image in an overlay window and keeps its
 * position from one run to the next. onStartCommand loads the preferences, adds the window at the
 * saved x and y, and starts in the foreground. onDestroy writes back the position held in the same
 * LayoutParams, removes the window and cancels notification 1988.
 */
package com.zenrovia.car.ui.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.zenrovia.car.R;

public class TxclFloatService extends Service {

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	private FloatImageView floatView = null;

	/**
	 * Name of the preference file that holds the keys x and y.
	 */
	private final String prefName = "pref";
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		// Because of the floatView check, repeated start commands reuse the one window.
		createFloatView();
		// 1988 is also the id that onDestroy cancels. START_REDELIVER_INTENT asks the system to
		// restart the service with the last intent if the service is killed.
		startForeground(1988, new Notification());
		return START_REDELIVER_INTENT;
	}

	private void createFloatView() {
		Log.e("tag", "createView()");

		if (floatView == null) {
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
			layoutParams.format = PixelFormat.RGBA_8888;
			// These flags replace the ones passed to the constructor: touches outside the window
			// go to the windows behind it, and the window never takes key focus.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// Top-left gravity makes x and y offsets from the top-left corner.
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

			layoutParams.x = prefs.getInt("x", 0);
			layoutParams.y = prefs.getInt("y", 0);
			int iconSize = 72;
			layoutParams.width = iconSize;
			layoutParams.height = iconSize;

			// The view receives this same LayoutParams object, so any position it writes there is
			// the one onDestroy saves.
			floatView = new FloatImageView(getApplicationContext(), layoutParams);
			floatView.setImageResource(R.drawable.safe_icon);
			windowManager = (WindowManager) getApplicationContext().getSystemService(
					Context.WINDOW_SERVICE);
			windowManager.addView(floatView, layoutParams);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// save floatView's position
		super.onDestroy();
		prefsEditor = prefs.edit();
		prefsEditor.putInt("x", layoutParams.x);
		prefsEditor.putInt("y", layoutParams.y);
		prefsEditor.commit();
		// remove floatView from the window
		windowManager.removeView(floatView);
		
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(1988);
	}

}
