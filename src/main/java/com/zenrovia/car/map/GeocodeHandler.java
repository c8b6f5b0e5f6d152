/*
 * Carries a reverse-geocode result from the worker thread back to the thread that created it. It
 * reads "address" and "city" from the message bundle and passes them to the AddressCallback.
 */
package com.zenrovia.car.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class GeocodeHandler extends Handler {
    final ReverseGeocoder owner;
    private final AddressCallback callback;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so
     * ReverseGeocoder.resolve must run on a Looper thread such as the UI thread.
     */
    GeocodeHandler(ReverseGeocoder owner, AddressCallback callback) {
        super();
        this.owner = owner;

        this.callback = callback;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        // Bundle.getString yields null for a missing key, so the callback may receive null values.
        String address = bundle.getString("address");
        String city = bundle.getString("city");

        callback.onAddressResolved(address, city);
    }
}
