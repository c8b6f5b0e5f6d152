/*
 * Owns one open Bluetooth socket and its streams once a link is made. run first sends a time frame
 * through CarDataParser. It then loops on blocking reads and passes each chunk to the service
 * handler as a message of what 2. A read failure or end of stream ends the loop and calls
 * connectionLost, with true only when the thread was not cancelled. write is synchronized so
 * frames from different callers go out one at a time, and cancel closes the socket to break the
 * blocking read.
 */
package com.zenrovia.car.bluetooth;

import android.bluetooth.BluetoothSocket;

import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

//已连接的线程，独立用来读取和写入数据的输入输出流线程
class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    final BluetoothRaltalorService service;

    /**
     * Set by cancel before it closes the socket, so the read failure that follows counts as a
     * deliberate close and not a lost link.
     */
    private boolean cancelled = false;

    public ConnectedThread(BluetoothRaltalorService service, BluetoothSocket tmpSocket) {
        this.service = service;
        LogUtil.logDebug("BluetoothRaltalorService", "create ConnectedThread");
        socket = tmpSocket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        try {
            tmpIn = socket.getInputStream();//获取输入和输出流
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            LogUtil.logDebug("BluetoothRaltalorService", "temp sockets not created" + e.getMessage());
        }
        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    @Override
    public void run() {
        LogUtil.logDebug("ConnectedThread run time", System.currentTimeMillis() + "");
        CarDataParser.sendTimeFrame();//发送时间帧信息
        LogUtil.logDebug("BluetoothRaltalorService", "BEGIN mConnectedThread");
        // The 1024-byte buffer is reused for every read; the handler gets a copy of the bytes read.
        byte[] buffer = new byte[1024];
        int bytes;
        while (!cancelled) {
            try {//read可实现阻塞读取，如果没有读取到数据，就会一直阻塞，直到有数据进来
                // -1 (end of stream: the link was closed) is handled as a read failure.
                bytes = inputStream.read(buffer);//从输入流中读取数据
                LogUtil.logDebug("BluetoothRaltalorService", "bytes:" + bytes);
                if (bytes < 0) {
                    throw new IOException("end of stream");
                }
                // Example: a read of 37 bytes sends arg1 37 and a 37-byte copy. Later reads into
                // the shared buffer then cannot change the bytes the handler holds.
                service.handler.obtainMessage(2, bytes, -1, Arrays.copyOf(buffer, bytes)).sendToTarget();//交给handler处理收到的数据
            } catch (IOException e) {
                LogUtil.logError("BluetoothRaltalorService", "disconnected " + e.getMessage());
                if (!cancelled) {
                    service.connectionLost(true);
                } else {
                    service.connectionLost(false);
                }
                break;
            }
        }
    }

    /**
     * Write to the connected OutStream.
     *
     * @param buffer The bytes to write
     */
    public synchronized boolean write(byte[] buffer) {
        try {
            // Each write waits 20 ms first. Because the method is synchronized, back-to-back
            // frames go out at least 20 ms apart.
            Thread.sleep(20);
            outputStream.write(buffer);
            LogUtil.logError("BluetoothRaltalorService", "write finish: " + CarUtils.bytesToHex(buffer));
            return true;
        } catch (IOException e) {
            LogUtil.logError("BluetoothRaltalorService", "Exception during write" + e.getMessage());
        } catch (InterruptedException e) {
            LogUtil.logException(e);
        }
        // Returns false on an I/O error or on an interrupt during the wait. After an interrupt
        // nothing has been written.
        return false;
    }

    /**
     * Sets the flag before closing, so run, woken by the failed read, stops without reporting an
     * unexpected loss.
     */
    public void cancel() {
        cancelled = true;
        try {
            socket.close();
        } catch (IOException e) {
            LogUtil.logError("BluetoothRaltalorService", "close() of connect socket failed" + e.getMessage());
        }
    }

}
