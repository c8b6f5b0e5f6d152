/*
 * Copies each change of the sign-up statement checkbox into the activity's statementChecked flag
 * and logs it, so the activity always reads the latest agreement state.
 */
package com.zenrovia.car.login;

import android.widget.CompoundButton;

import com.zenrovia.car.util.LogUtil;

class SignUpCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SignUpActivity activity;

	SignUpCheckedListener(SignUpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtil.logDebug("SignUpActivity", "onCheckedChanged" + isChecked);
		activity.statementChecked = isChecked;

	}
}
