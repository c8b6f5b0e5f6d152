/*
 * Handles a tap on a device row. It stops discovery, then either sends the user to car
 * registration or disconnects from or connects to the tapped device. A disconnect goes out as a
 * broadcast that the service's StateReceiver acts on. A connect starts BluetoothRaltalorService
 * with the device address as an extra.
 */
package com.zenrovia.car.bluetooth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenrovia.car.ui.carinfo.CarInfoRegistActivity;

//给设备列表中的item设置点击事件
class DeviceClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;

    DeviceClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bluetoothAdapter.cancelDiscovery();
        DeviceItem device = activity.deviceAdapter.getDevice(position);//获得所点击位置对应的设备
        if (device != null) {
            // Without a registered car id no connection is made, and the list screen closes after
            // registration opens.
            if (!activity.isCarIdSet()) {//如果车身未被注册过的话，跳转到注册界面
                activity.openActivity(CarInfoRegistActivity.class);
                activity.finish();
            } else if (view != null) {//如果已注册过的话，连接所点击的设备
                ViewHolder holder = (ViewHolder) view.getTag();
                // The row icon, set by DeviceAdapter.getView, marks the connected device. Together
                // with state 3, a tap on that row means disconnect.
                if (holder.iconView.getVisibility() == View.VISIBLE
                        && BluetoothRaltalorService.getState() == 3) {//如果要断开
                    Intent intent = new Intent("android.raltalor.BLUETOOTH_CANCEL_CONNECT");//发送断开连接的广播
                    activity.sendBroadcast(intent);
                } else {//否则开启服务，由服务来连接蓝牙设备
                    Intent service = new Intent(view.getContext(), BluetoothRaltalorService.class);
                    service.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, device.getAddress());
                    activity.startService(service);
                }
            }
        }
    }
}
