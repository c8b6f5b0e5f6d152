/*
 * Closes the device list screen when its back control is clicked, after logging a debug line. It
 * keeps the activity it closes.
 */
package com.zenrovia.car.bluetooth;

import android.view.View;

import com.zenrovia.car.util.LogUtil;

//返回单击事件
class BackClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    BackClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtil.logDebug("DeviceListActivity","---------backBtn onClick-----");
        activity.finish();
    }
}
