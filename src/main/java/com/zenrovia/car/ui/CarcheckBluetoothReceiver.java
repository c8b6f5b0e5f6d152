/*
 * Relays Bluetooth state-change broadcasts to CarcheckActivity's handler as what=4 messages with
 * the state in arg1. CarcheckHandler then swaps the action bar's Bluetooth icon.
 */
package com.zenrovia.car.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

// bluetoothReceiver 用来监听蓝牙连接的消息，然后更新ui
class CarcheckBluetoothReceiver extends BroadcastReceiver
{
    private final CarcheckActivity carcheckActivity;

    CarcheckBluetoothReceiver(CarcheckActivity carcheckActivity)
    {
        this.carcheckActivity = carcheckActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        LogUtil.logDebug(carcheckActivity.tag, "reveive action: " + action);
        if ("txcl.bluetooth.state_change".equals(action))
        {
            // A broadcast without the extra reports state 0, which the handler shows as
            // disconnected.
            int state = intent.getIntExtra("extra_state", 0);// 获得蓝牙状态
            Message msg = carcheckActivity.handler.obtainMessage();
            msg.what = 4;// 发送更新蓝牙状态的消息
            msg.arg1 = state;
            carcheckActivity.handler.sendMessage(msg);
            // For state 3 this method only adds a log line; it starts no thread.
            if (state == 3)
            {
                LogUtil.logDebug(carcheckActivity.tag, "+++++++++++blue have connected start run thread");
            }
        }

    }

}
