/*
 * Answers the parser's reset callback, sent when a new trip starts, with a debug log line under
 * the service's tag. It changes nothing in the service it holds.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.listener.CarDataStateListener;
import com.zenrovia.car.util.LogUtil;

class ServiceStateListener implements CarDataStateListener {
    final BluetoothRaltalorService service;

    ServiceStateListener(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void onReset() {
        LogUtil.logDebug("BluetoothRaltalorService", "trip started");
    }
}
