/*
 * A Runnable that looks up the car model for the brand id stored in the raltalor.ini preferences.
 * It hands the first model's name to CarcheckActivity.saveCarBrand, and the lookup goes through a
 * RaltalorApi network call.
 */
package com.zenrovia.car.ui;

import java.util.List;

import android.content.SharedPreferences;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.ui.carinfo.CarModelBean;
import com.zenrovia.car.util.LogUtil;

class CarInfoFetcher implements Runnable
{
    private final CarcheckActivity activity;

    CarInfoFetcher(CarcheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            SharedPreferences prefs = activity.getSharedPreferences("raltalor.ini", 0);
            // With no stored brand id, the lookup is made with 0.
            int carBrandId = prefs.getInt("carbrandid", 0);
            List list = RaltalorApi.getCarBrandInfo(carBrandId);
            LogUtil.logDebug("findCarInfoFromNetwork list size:" + (list != null ? list.size() : 0));
            // Only the first model of a non-empty list is used; a null or empty result leaves the
            // saved brand as it was.
            if (list != null && list.size() > 0)
            {
                CarModelBean model = (CarModelBean) list.get(0);
                String carModelInfo = model.getModelName();
                LogUtil.logDebug("findCarInfoFromNetwork carModelInfo:" + carModelInfo);
                if (carModelInfo != null)
                {
                    activity.saveCarBrand(carModelInfo);
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from the lookup or the cast is printed and swallowed, so the stored
            // brand stays unchanged.
            ex.printStackTrace();
        }
    }
}
