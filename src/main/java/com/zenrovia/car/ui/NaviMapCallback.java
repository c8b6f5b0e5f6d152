/*
 * Ties a MapEventListener to NaviActivity; it keeps the activity reference but overrides no
 * listener method.
 */
package com.zenrovia.car.ui;

import com.zenrovia.car.map.MapEventListener;

/*
 * 地图回调接口
 */
class NaviMapCallback implements MapEventListener {
	private final NaviActivity naviActivity;

	NaviMapCallback(NaviActivity naviActivity) {
		this.naviActivity = naviActivity;
	}

}
