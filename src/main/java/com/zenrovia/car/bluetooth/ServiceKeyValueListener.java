/*
 * Handles key/value pairs reported by the car device. Only while no tboxid is stored, it saves
 * each pair as a preference under its own key, and a carvin key in any letter case also starts the
 * service's tbox id lookup.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.PairCallback;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

class ServiceKeyValueListener implements PairCallback {
	
	final BluetoothRaltalorService service;

	ServiceKeyValueListener(BluetoothRaltalorService service) {
		this.service = service;
	}

	@Override
	public void onPair(String key, String value) {
		LogUtil.logDebug("BluetoothRaltalorService", "key:" + key
				+ " value:" + value);
		if (CarUtils.getPrefInt(this.service, "tboxid") == 0) {
			CarUtils.putPrefString(this.service, key, value);
			if (key.equalsIgnoreCase("carvin")) {
				this.service.requestTBoxId();
			}
		}
	}
}
