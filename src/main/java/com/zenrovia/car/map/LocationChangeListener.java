/*
 * Declares a single callback through which a GpsPoint location update is delivered.
 */
package com.zenrovia.car.map;

import com.zenrovia.car.data.GpsPoint;

public interface LocationChangeListener {
    void onLocationChanged(GpsPoint point);
}
