/*
 * Dispatches the service's messages by what on the looper of the thread that built it. Code 4
 * writes the bytes in obj to the connection, code 2 hands received bytes to the service, and codes
 * 1, 3 and 9 only log.
 */
package com.zenrovia.car.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

//创建一个服务的handler对象，用来接收数据解析和写入的信息
class ServiceHandler extends Handler {
    final BluetoothRaltalorService service;

    ServiceHandler(BluetoothRaltalorService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LogUtil.logDebug("BluetoothRaltalorService", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                break;
            case 9:
                LogUtil.logDebug("网络连接超时！！");
                break;
            // Messages of what 4 come from ByteWriteCallback, so the write runs on this handler's
            // thread and not on the caller's.
            case 4:
                byte[] outBuffer = (byte[]) msg.obj;
                service.write(outBuffer);
                break;
            case 3:
                LogUtil.logDebug("BluetoothRaltalorService", "done writing");
                break;
            // Messages of what 2 come from ConnectedThread's read loop.
            case 2: {
                // A copy of the bytes read; arg1 is their count.
                byte[] rawBytes = (byte[]) msg.obj;//raw bytes received
                service.sendBytes(rawBytes, msg.arg1);
                break;
            }
        }
    }
}
