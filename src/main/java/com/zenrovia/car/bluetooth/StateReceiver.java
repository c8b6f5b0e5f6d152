/*
 * Handles broadcasts for the Bluetooth service. When the adapter turns off, the service stops
 * itself. When the disconnect broadcast sent by DeviceClickListener arrives, the service drops its
 * current connection.
 */
package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrovia.car.util.LogUtil;

//广播接收
class StateReceiver extends BroadcastReceiver {
    final BluetoothRaltalorService service;

    StateReceiver(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.logDebug("BluetoothRaltalorService", "Raltalor server reveive action: " + action);
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {//检测蓝牙状态变化的广播，当蓝牙关掉了，关掉服务
            // The state is read from the default adapter when the broadcast arrives, not from the
            // intent extras, and only STATE_OFF stops the service.
            int state = BluetoothAdapter.getDefaultAdapter().getState();
            if (state == BluetoothAdapter.STATE_OFF) {
                service.stopSelf();
            }
        } else if ("android.raltalor.BLUETOOTH_CANCEL_CONNECT".equals(action)) {//停掉蓝牙连接服务
            service.cancelConnect();
        }
    }
}
