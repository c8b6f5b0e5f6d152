/*
 * Runs CarDataParser.parseStream on one received chunk and its byte count, so parsing happens on
 * this thread and not on the thread that starts it.
 */
package com.zenrovia.car.bluetooth;

import com.zenrovia.car.bluetooth.messages.CarDataParser;

//单独解析收到的数据的线程
class WriteThread extends Thread {

    final BluetoothRaltalorService service;

    byte[] data;
    int length;

    WriteThread(BluetoothRaltalorService service, byte[] data, int length) {
        this.service = service;
        this.data = data;
        this.length = length;
    }

    @Override
    public void run() {
        CarDataParser.parseStream(data, length);
    }

}
