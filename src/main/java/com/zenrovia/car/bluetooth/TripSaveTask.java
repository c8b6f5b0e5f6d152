/*
 * Uploads one finished trip and its GPS points through the service on a worker thread, then stores
 * the trip in the local database. The id returned by the trip upload goes into the trip before the
 * save, and the parser is told this trip has been sent. Any exception is printed and ends the
 * task.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

//保存行程数据的线程
class TripSaveTask implements Runnable {

    final BluetoothRaltalorService service;
    private final TripData trip;

    TripSaveTask(BluetoothRaltalorService service, TripData trip) {
        this.service = service;
        this.trip = trip;
    }

    @Override
    public void run() {
        LogUtil.logWarn("BluetoothRaltalorService", "+++++++++++++++start addTripData to db+++++++++++++++++++++++");
        try {
            String xcid = BluetoothRaltalorService.pushTripData(service, trip);
            // The one-second pauses space out the trip upload, the GPS upload and the local save.
            Thread.sleep(1000);
            BluetoothRaltalorService.pushGpsPoints(service, trip);
            Thread.sleep(1000);
            // A failed upload (no reply) leaves trip.xingchengId untouched and the trip unmarked.
            // A non-numeric id throws NumberFormatException, which skips the save entirely.
            if (!CarUtils.isEmpty(xcid)) {
                trip.xingchengId = Integer.parseInt(xcid);
                CarDataParser.addTripId(trip.tripId);
            }
            // A result above zero counts as a saved row. Only then do the 400 ms wait and the
            // success log run.
            if (TripDatabase.getInstance(service).saveTripData(trip) > 0) {//将行程数据保存到数据库
                Thread.sleep(400);
                LogUtil.logDebug("@@@@@@@@@@@@save data to database sucess@@@@@@@@@@@@@");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
