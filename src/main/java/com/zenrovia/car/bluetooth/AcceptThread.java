package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

//作为服务端的独立的蓝牙连接线程,专门监听其他设备是否发起的连接
class AcceptThread extends Thread {
    final BluetoothRaltalorService service;
    // The local server socket
    private final BluetoothServerSocket serverSocket;
    private String connectionType;

    public AcceptThread(BluetoothRaltalorService service, boolean secure) {
        this.service = service;
        BluetoothServerSocket tmp = null;
        // The label is only used in logs and the thread name. Both settings call the same listen
        // method.
        connectionType = secure ? "Secure" : "Insecure";
        // Create a new listening server socket
        try {
            // Registers an SDP record under serviceUuid so peers that connect with the same UUID
            // reach this socket.
            tmp = service.bluetoothAdapter.listenUsingRfcommWithServiceRecord("BluetoothRaltalorService",
                    BluetoothRaltalorService.serviceUuid);
        } catch (IOException e) {
            Log.e("BluetoothRaltalorService", "Socket Type: " + connectionType + "listen() failed", e);
        }
        // Stays null if listen failed. run then ends at once and cancel has nothing to close.
        serverSocket = tmp;
    }

    @Override
    public void run() {
        Log.d("BluetoothRaltalorService", "Socket Type: " + connectionType + "BEGIN mAcceptThread" + this);
        setName("AcceptThread" + connectionType);
        BluetoothSocket socket = null;
        // Listen to the server socket if we're not connected
        while (serverSocket != null && BluetoothRaltalorService.state != 3) {
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket = serverSocket.accept();
            } catch (IOException e) {
                Log.e("BluetoothRaltalorService", "Socket Type: " + connectionType + "accept() failed", e);
                break;
            }
            // If a connection was accepted
            if (socket != null) {
                // Locks the service so the state cannot change between this check and
                // startConnected.
                synchronized (service) {
                    switch (BluetoothRaltalorService.state) {
                        // States 1 and 2 accept the socket as the new connection. State 0 means
                        // not ready and 3 means already connected, so the extra socket is closed.
                        case 1:
                        case 2:
                            // Situation normal. Start the connected thread.
                            service.startConnected(socket, socket.getRemoteDevice(), connectionType);
                            break;
                        case 0:
                        case 3:
                            // Either not ready or already connected. Terminate new socket.
                            try {
                                socket.close();
                            } catch (IOException e) {
                                Log.e("BluetoothRaltalorService", "Could not close unwanted socket", e);
                            }
                            break;
                    }
                }
            }
        }
        // After exit the server socket is not closed here, only in cancel.
        Log.i("BluetoothRaltalorService", "END mAcceptThread, socket Type: " + connectionType);

    }

    /**
     * Closing the server socket makes a blocked accept throw, which ends run.
     */
    public void cancel() {
        Log.d("BluetoothRaltalorService", "Socket Type" + connectionType + "cancel " + this);
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothRaltalorService", "Socket Type" + connectionType + "close() of server failed", e);
        }
    }
}
