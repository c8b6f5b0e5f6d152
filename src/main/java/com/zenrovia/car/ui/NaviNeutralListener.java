/*
 * A dialog button action with an empty body: clicking does nothing here, and the stored
 * NaviActivity is unused.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;

class NaviNeutralListener implements DialogInterface.OnClickListener {
    final NaviActivity activity;

    NaviNeutralListener(NaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
