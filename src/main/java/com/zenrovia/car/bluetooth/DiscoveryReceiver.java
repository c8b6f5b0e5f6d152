/*
 * Reacts to discovery and state broadcasts for the device list screen. Found devices go into the
 * adapter, the end of discovery hides the progress bar, and a state-change broadcast redraws the
 * rows so the connected icon updates.
 */
package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DiscoveryReceiver extends BroadcastReceiver {
    final DeviceListActivity activity;

    DiscoveryReceiver(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {//在寻找到设备的时候
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);//获得搜索到的蓝牙设备
            // Bonded devices are skipped, so only unpaired devices found by the scan are listed.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                activity.deviceAdapter.addDevice(device, 0);//将设备添加到管理集合中
                activity.deviceAdapter.notifyDataSetChanged();//刷新列表
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//当搜索结束后，将进度条给去掉
            activity.progressBar.setVisibility(View.GONE);
        } else if ("txcl.bluetooth.state_change".equals(action)) {
            activity.deviceAdapter.notifyDataSetChanged();
        }
    }
}
