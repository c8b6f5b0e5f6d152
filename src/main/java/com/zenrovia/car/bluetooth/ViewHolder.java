/*
 * Caches the child views of one device row so DeviceAdapter.getView can refill a recycled row
 * without looking them up again.
 */
package com.zenrovia.car.bluetooth;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final DeviceListActivity activity;

    TextView nameView;
    TextView addressView;
    TextView rssiView;
    ImageView iconView;

    ViewHolder(DeviceListActivity activity) {
        this.activity = activity;
    }
}
