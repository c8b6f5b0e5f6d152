/*
 * Receives each incoming raw byte array through one callback method.
 */
package com.zenrovia.car.bluetooth.messages;

public interface RawBytesListener {
    void onBytes(byte[] bytes);
}
