/*
 * Applies scan and connection updates to CarcheckActivity's views on the activity's looper.
 * ScanProgressThread posts what=1 for each step and what=2 at the end. ScanClickListener posts
 * what=3 when a scan starts, the Bluetooth receiver posts what=4 with the state, and what=5
 * carries a brand name to save.
 */
package com.zenrovia.car.ui;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.R;

// create handler,it refresh ui
class CarcheckHandler extends Handler
{

    private final CarcheckActivity carcheckActivity;

    CarcheckHandler(CarcheckActivity carcheckActivity)
    {
        this.carcheckActivity = carcheckActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {

        case 1:// 扫描线滚动
            // Redraws the scan line clip from the current scanCount out of 100. The scan thread
            // raises scanCount from 1 to 100.
            this.carcheckActivity.scanLine.updateClip(carcheckActivity.scanCount, 100);
            break;

        case 2://扫描结束.百分百
            this.carcheckActivity.scanButton.setBackgroundResource(R.drawable.carcheckgreen);
            // Setting scanCount to 0 before the clip update clears the line. The button is
            // re-enabled before the result page opens.
            this.carcheckActivity.scanCount = 0;
            this.carcheckActivity.scanLine.updateClip(carcheckActivity.scanCount, 100);
            this.carcheckActivity.scanButton.setText("开始扫描");
            this.carcheckActivity.scanButton.setClickable(true);
            this.carcheckActivity.openResultPage();
            break;

        case 3:// 开始扫描
            this.carcheckActivity.scanButton.setBackgroundResource(R.drawable.carcheckgrey);
            this.carcheckActivity.scanButton.setText("正在扫描");
            this.carcheckActivity.scanButton.setClickable(false);
            break;

        case 4:// 蓝牙状态改变,显示连接
            // Only state 3 shows the connected icon; every other value shows the disconnected one.
            if (message.arg1 == 3)
            {
                this.carcheckActivity.actionbar.setRightButtonImage(R.drawable.connected_bluetooth_selector);
            }
            else
            {
                this.carcheckActivity.actionbar.setRightButtonImage(R.drawable.unconnect_bluetooth_selector);
            }
            break;
        case 5:
            // obj must be a String, or the cast throws.
            this.carcheckActivity.saveCarBrand((String)message.obj);
            break;
        }
    }
}
