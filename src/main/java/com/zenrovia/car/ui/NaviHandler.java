/*
 * Applies updates from callbacks and receivers to NaviActivity's views on its looper. what=1
 * carries the Bluetooth state, 2 redraws the trip figures, 4 refreshes the alarm count and 5 moves
 * the car to its latest position.
 */
package com.zenrovia.car.ui;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;

/*
 * UI更新绑定
 */
class NaviHandler extends Handler
{
    private final NaviActivity naviActivity;

    NaviHandler(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1: // 连接状态改变
            int state = msg.arg1;
            // State 3 picks the connected icon; anything else shows the disconnected one.
            if (state == 3)
            {
                this.naviActivity.bluetoothButton.setBackgroundResource(R.drawable.connected_bluetooth_selector);
            }
            else
            {
                this.naviActivity.bluetoothButton.setBackgroundResource(R.drawable.unconnect_bluetooth_selector);
            }
            break;
        case 2:
            this.naviActivity.showTripFigures();
            break;
        case 3:
            String address = (String) msg.obj;
            break;
        case 4: // 更新报警次数
            // The count is read from the shared CarDataParser.dataRecords when the message is
            // handled, so with 7 records the %d becomes 7.
            this.naviActivity.alarmCountText.setText(String.format("当前有%d次驾驶报警信息",
                    CarDataParser.dataRecords.size()));
            break;
        case 5: // 定位服务更新位置
            this.naviActivity.updateCarPosition();
            break;
        }
    }
}
