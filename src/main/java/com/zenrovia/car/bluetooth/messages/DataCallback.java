package com.zenrovia.car.bluetooth.messages;

import com.zenrovia.car.data.TripData;

/**
 * Delivers a finished trip and its type: 1 when the device ended it, 0 when the app closed it.
 */
public interface DataCallback {
    void onData(TripData data, int type);
}
