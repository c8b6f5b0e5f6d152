/*
 * Turns Bluetooth state-change broadcasts into messages on NaviActivity's handler, so the
 * Bluetooth button is updated on the UI thread.
 */
package com.zenrovia.car.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

class BluetoothStateReceiver extends BroadcastReceiver
{
    private final NaviActivity naviActivity;

    BluetoothStateReceiver(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        LogUtil.logDebug(NaviActivity.TAG, "reveive action: " + action);
        // Other actions are only logged. The state is sent as arg1 of a what=1 message, which
        // NaviHandler maps to the connected or disconnected icon. A broadcast without the extra
        // arrives as 0.
        if ("txcl.bluetooth.state_change".equals(action))
        {
            int state = intent.getIntExtra("extra_state", 0);
            Message msg = naviActivity.handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = state;
            naviActivity.handler.sendMessage(msg);
        }
    }
}
