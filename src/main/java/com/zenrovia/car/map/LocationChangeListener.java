package com.zenrovia.car.map;

import com.zenrovia.car.data.GeoPoint2;

/**
 * Notified with a new position.
 */
public interface LocationChangeListener {
    void onLocationChanged(GeoPoint2 point);
}
