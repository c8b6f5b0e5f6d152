package com.zenrovia.car.bluetooth.messages;

import com.zenrovia.car.data.TripData;

/**
 * Delivers a TripData together with one extra int value.
 */
public interface DataCallback {
    void onData(TripData data, int extra);
}
