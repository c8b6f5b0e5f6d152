/*
 * Passes bytes to be sent to the service's handler as a message of what 4, which the handler turns
 * into a write on the open connection.
 */
package com.zenrovia.car.bluetooth;

import android.os.Message;

import com.zenrovia.car.bluetooth.listener.ByteArrayListener;

//已连接时，把要发送的数据交给服务的handler写出
class ByteWriteCallback implements ByteArrayListener {

    final BluetoothRaltalorService service;

    ByteWriteCallback(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void onBytes(byte[] bytes) {
        // State 3 is the connected state. In any other state the bytes are dropped without any
        // notice to the caller.
        if (BluetoothRaltalorService.state == 3) {
            //data ready to be written
            Message msg = service.handler.obtainMessage(4, 0, 0, bytes);
            service.handler.sendMessage(msg);
        }
    }
}
