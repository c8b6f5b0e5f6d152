/*
 * Reacts to a reset notification by saving the owning LocationService's last known position. It
 * builds a comma-separated record and hands it to a LocationUploadThread.
 */
package com.zenrovia.car.map;

import com.zenrovia.car.bluetooth.messages.ResetCallback;

class LocationReportListener implements ResetCallback {
    final LocationService owner;

    LocationReportListener(LocationService owner) {
        super();
        this.owner = owner;
    }

    public void onReset() {
        // With no fix yet recorded, nothing is written.
        if (owner.lastLatLng != null) {
            // Field order is time in milliseconds, latitude, longitude, a constant 0, then
            // bearing; lat 22.5, lng 113.9 and bearing 90.0 give "<millis>,22.5,113.9,0,90.0".
            String payload = System.currentTimeMillis() + "," + owner.lastLatLng.latitude + ","
                    + owner.lastLatLng.longitude + "," + 0 + "," + owner.lastBearing;
            (new LocationUploadThread(owner, payload)).start();
        }
    }
}
