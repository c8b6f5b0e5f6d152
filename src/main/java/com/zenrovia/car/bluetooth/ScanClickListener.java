/*
 * Starts device discovery when the scan control is clicked, then hides that control.
 */
package com.zenrovia.car.bluetooth;

import android.view.View;

//扫描点击事件
class ScanClickListener implements View.OnClickListener {
    final DeviceListActivity activity;

    ScanClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doDiscovery();
        view.setVisibility(View.GONE);
    }
}
