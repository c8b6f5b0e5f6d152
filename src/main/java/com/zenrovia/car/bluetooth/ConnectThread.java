/*
 * Opens an outgoing RFCOMM connection to one chosen device with the service's UUID, on its own
 * thread. run waits half a second, stops discovery, then blocks in connect. On success it clears
 * the service's connectThread reference under the service lock, records the device address and
 * hands the socket to startConnected. On failure it reports to connectionFailed and closes the
 * socket. cancel is called from another thread to abort the blocking connect by closing the
 * socket.
 */
package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.zenrovia.car.util.LogUtil;

import java.io.IOException;

//作为客户端的独立的蓝牙连接线程，用来独立的去连接其他蓝牙服务端设备
class ConnectThread extends Thread {
    // The device used by the connection
    private final BluetoothSocket socket;
    private final BluetoothDevice device;
    /**
     * Set by cancel before the socket is closed, so connectionFailed can tell a deliberate abort
     * from a real failure.
     */
    private boolean cancelled = false;

    final BluetoothRaltalorService service;

    public ConnectThread(BluetoothRaltalorService service, BluetoothDevice device) {
        this.service = service;
        LogUtil.logDebug("BluetoothRaltalorService", "Constructor ConnectThread");
        this.device = device;
        BluetoothSocket tmp = null;
        try {//为其他服务生成一个用来发起连接的socket
            tmp = device.createRfcommSocketToServiceRecord(BluetoothRaltalorService.serviceUuid);
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable("BluetoothRaltalorService", "create() failed", e);
        }
        socket = tmp;
    }

    @Override
    public void run() {
        LogUtil.logInfo("BluetoothRaltalorService", "BEGIN mConnectThread");
        setName("ConnectThread");
        try {
            // An interrupt during this wait is only printed, and the connection attempt still goes
            // ahead.
            sleep(500);

        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        service.bluetoothAdapter.cancelDiscovery();//客户端进行连接的时候，先取消搜索
        try {  //发起连接
            // Blocks until the link is up or fails. Closing the socket from cancel makes this
            // throw, which takes the failure path.
            socket.connect();
        } catch (IOException e) {
            // Passing the cancelled flag lets the service treat an abort by cancel differently
            // from a genuine connect failure.
            service.connectionFailed(cancelled);
            LogUtil.logErrorWithThrowable("BluetoothRaltalorService", "connection failure+++++++++++++++", e);
            try {
                socket.close();
            } catch (IOException e2) {
                Log.e("BluetoothRaltalorService", "unable to close() socket during connection failure", e2);
            }
            return;
        }
        // 连接成功后才会执行到这里
        synchronized (service) {//连接成功，置空该线程引用
            // Cleared under the service monitor, the same lock AcceptThread holds when it hands
            // off an accepted socket, so both paths see a consistent reference.
            service.connectThread = null;
        }
        // DeviceAdapter compares each row with this static address to decide which row shows the
        // connected icon.
        BluetoothRaltalorService.macAddress = device.getAddress();
        service.startConnected(socket, device);
    }

    public void cancel() {
        cancelled = true;
        try {
            socket.close();
            // The state is reset to 0 only when close succeeds. If close throws, the state is left
            // as it was.
            BluetoothRaltalorService.applyState(service, 0);
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable("BluetoothRaltalorService", "close() of connect socket failed", e);
        }
        // Clears the service's reference (the callers cancel the thread that field holds).
        if (service.connectThread != null) {
            service.connectThread = null;
        }
    }

}
