package com.zenrovia.car.bluetooth;

import android.content.SharedPreferences;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

//拿取tbox id的值
class TboxIdTask implements Runnable {

    final BluetoothRaltalorService service;

    TboxIdTask(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            String imei = CarUtils.getDeviceId(service);//获取imei值
            int userId = CarUtils.getPrefInt(service, "userid");//获取用户id
            String vin = CarUtils.getPrefString(service, "carvin");//获取车辆的vin码
            String mcuId = CarUtils.getPrefString(service, "mcuid");//获取车辆的mcuID
            int carId = CarUtils.getPrefInt(service, "carid");//获取当前的车辆id
            // This is a blocking network call, so it must stay off the main thread. carId is sent
            // as its decimal string, for example 12 becomes "12".
            int tboxId = RaltalorApi.getTboxId(userId, vin, mcuId, imei, carId + "");//获取到tbox的id
            LogUtil.logDebug("getTBoxId result:" + tboxId);
            // Mode 0 is MODE_PRIVATE. These keys are written to "raltalor.ini", the same store
            // CarUtils reads userid, carid and tboxid from.
            SharedPreferences.Editor e = service.getSharedPreferences("raltalor.ini", 0).edit();
            e.putInt("tboxid", tboxId);//将tbox的id存到ini文件中
            e.putString("imei", imei);//将imei值保存到ini文件中
            // commit writes synchronously, which is acceptable on this worker thread. Any
            // exception before this point leaves the old values in place.
            e.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
