/*
 * A dialog click listener that switches on the given Bluetooth adapter for any button pressed,
 * because the which argument is not checked.
 */
package com.zenrovia.car.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

class EnableBluetoothListener implements DialogInterface.OnClickListener
{
    private final NaviActivity naviActivity;

    private final BluetoothAdapter bluetoothAdapter;

    EnableBluetoothListener(NaviActivity naviActivity, BluetoothAdapter bluetoothAdapter)
    {
        this.naviActivity = naviActivity;
        this.bluetoothAdapter = bluetoothAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // enable() only requests the switch-on; the adapter reports the outcome later through its
        // state broadcasts.
        this.bluetoothAdapter.enable();
    }
}
