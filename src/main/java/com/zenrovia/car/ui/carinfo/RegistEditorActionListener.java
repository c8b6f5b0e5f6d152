/*
 * On the registration screen's IME Done action, hides the soft keyboard and consumes the action.
 * Every other action returns false, so the default handling runs.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RegistEditorActionListener implements TextView.OnEditorActionListener {

	final CarInfoRegistActivity activity;
	
	RegistEditorActionListener(CarInfoRegistActivity act) {
		this.activity = act;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager)v.getContext().
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 

			// Returning true stops the default Done handling from running as well.
			return true;
		}
		return false;
	}

}
