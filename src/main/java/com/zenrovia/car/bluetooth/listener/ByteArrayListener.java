/*
 * Receives each incoming byte array through one callback method.
 */
package com.zenrovia.car.bluetooth.listener;

public interface ByteArrayListener {
    void onBytes(byte[] bytes);
}
