/*
 * Dialog button action that opens the system location-source settings screen from the navigation
 * activity, so the user can change location settings.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class NaviLocationSettingsListener implements DialogInterface.OnClickListener{
	final NaviActivity activity;

    NaviLocationSettingsListener(NaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

}
