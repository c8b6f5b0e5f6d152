/*
 * Starts a vehicle check when the scan button is clicked. It clears the previous fault codes, then
 * requires both a stored car brand and a connected Bluetooth service. If either is missing, it
 * shows a prompt dialog instead of scanning.
 */
package com.zenrovia.car.ui;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.util.DialogUtils;

class ScanClickListener implements View.OnClickListener
{
    private final CarcheckActivity carcheckActivity;

    ScanClickListener(CarcheckActivity carcheckActivity)
    {
        this.carcheckActivity = carcheckActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (this.carcheckActivity.faultCodes != null)
        {
            this.carcheckActivity.faultCodes.clear();
        }
        SharedPreferences prefs = this.carcheckActivity.getSharedPreferences("raltalor.ini", 0);
        String carBrandName = prefs.getString("carbrand", null);
        // The brand check comes first, so without a saved brand the user is asked for car details
        // even when Bluetooth is connected.
        if (carBrandName == null)
        {
            DialogUtils.showMessageDialog(
                    this.carcheckActivity,
                    this.carcheckActivity.getResources().getString(R.string.prompt_title),
                    "请设置车辆信息"
                    );
        }
        else if (BluetoothRaltalorService.getState() == 3)
        {// connected
            // The what=3 message greys out and disables the button through CarcheckHandler, so a
            // second click cannot start another scan while this one runs.
            Message msg = Message.obtain();
            msg.what = 3;
            this.carcheckActivity.handler.sendMessage(msg);
            // The configuration is loaded before startScan runs.
            this.carcheckActivity.loadConfig();
            this.carcheckActivity.startScan();
        }
        else
        {
            DialogUtils.showMessageDialog(
                    this.carcheckActivity,
                    this.carcheckActivity.getResources().getString(R.string.prompt_title),
                    this.carcheckActivity.getResources().getString(R.string.please_connect_device));
        }

    }
}
