package com.zenrovia.car.bluetooth.messages;

/**
 * Reports a status code, a brightness value and a message.
 */
public interface StatusCallback {
    void onStatus(int code, int brightness, String message);
}
