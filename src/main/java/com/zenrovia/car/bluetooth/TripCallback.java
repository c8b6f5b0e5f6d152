package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.DataCallback;
import com.zenrovia.car.data.TripData;

class TripCallback implements DataCallback {
    final BluetoothRaltalorService service;

    TripCallback(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void onData(TripData trip, int type) {
        // Passes the parsed trip and its type straight to the service. Nothing is filtered
        // here.
        BluetoothRaltalorService.scheduleTripUpload(service, trip, type);
    }
}
