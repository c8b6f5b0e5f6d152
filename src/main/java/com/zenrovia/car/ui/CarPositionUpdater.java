package com.zenrovia.car.ui;

import android.os.Message;

import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.map.LocationChangeListener;
import com.zenrovia.car.util.LogUtil;

/*
 * 车辆当前位置变化的定制回调接口。
 */
public class CarPositionUpdater implements LocationChangeListener
{
    private final NaviActivity naviActivity;

    public CarPositionUpdater(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void onLocationChanged(GpsPoint location)
    {
        // Fixes are ignored until carMarker exists; a null fix or a missing marker only logs.
        if (location != null && this.naviActivity.carMarker != null)
        {
            // The first fix is stored as a copy (the service updates its own object in place);
            // later fixes update that copy in place.
            if (this.naviActivity.carPosition == null)
            {
                this.naviActivity.carPosition = new GpsPoint(location.getLatitude(), location.getLongitude(),
                        location.getSpeed(), location.getBearing());

                Message msg = this.naviActivity.handler.obtainMessage();
                msg.what = 5;
                this.naviActivity.handler.sendMessage(msg);
            }
            else if (this.naviActivity.carPosition.getLatitude() != location.getLatitude()
                    || this.naviActivity.carPosition.getLongitude() != location.getLongitude()
                    || this.naviActivity.needsRecenter)
            {
                // Updating in place keeps the same object the activity already holds.
                this.naviActivity.carPosition.update(location.getLatitude(), location.getLongitude(),
                        location.getSpeed(), location.getBearing(), location.getWeight());
                this.naviActivity.needsRecenter = false;

                Message msg = this.naviActivity.handler.obtainMessage();
                msg.what = 5;
                this.naviActivity.handler.sendMessage(msg);
            }
        }
        else
        {
            LogUtil.logDebug(NaviActivity.TAG, "carposition == null");
        }
    }
}
