/*
 * An empty dialog button action: clicking runs no code here, and the stored NaviActivity is
 * unused.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;

class NaviCancelListener implements DialogInterface.OnClickListener {
    final NaviActivity activity;

    NaviCancelListener(NaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
