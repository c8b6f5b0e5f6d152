package com.zenrovia.car.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's screens: keeps a log tag and opens other screens.
 */
public class BaseActivity extends Activity {

	/**
	 * The tag is the runtime subclass name, e.g. "NaviActivity" inside NaviActivity.
	 */
	protected String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void openActivity(Class<?> cls) {
		// An explicit intent with no extras or flags.
		startActivity(new Intent(this, cls));
	}
}
