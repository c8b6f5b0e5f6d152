/*
 * Switches the home screen's tab host to the tab whose tag matches the checked radio button, so
 * the radio group serves as the tab bar.
 */
package com.zenrovia.car.ui;

import android.widget.RadioGroup;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

class HomeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
    final HomeActivity activity;

    HomeTabCheckedListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		LogUtil.logDebug(activity.TAG, "+++++++++++++++onCheckedChanged+++++++++++++++++checkedId="
				+ checkedId);
		// Five button ids map to five tag strings; any other id, such as -1 when the group is
		// cleared, leaves the current tab unchanged.
		switch (checkedId) {
		case R.id.home_tab_firstpage:
			activity.tabHost.setCurrentTabByTag("MAP_ACTIVITY");
			break;
		case R.id.home_tab_checkcar:
			activity.tabHost.setCurrentTabByTag("CHECKCAR_ACTIVITY");
			break;
		case R.id.home_tab_meter:
			activity.tabHost.setCurrentTabByTag("METER_ACTIVITY");
			break;
		case R.id.home_tab_route:
			activity.tabHost.setCurrentTabByTag("ROUTE_ACTIVITY");
			break;
		case R.id.home_tab_setting:
			activity.tabHost.setCurrentTabByTag("SETTING_ACTIVITY");
			break;
		default:
			break;
		}
	}
}
