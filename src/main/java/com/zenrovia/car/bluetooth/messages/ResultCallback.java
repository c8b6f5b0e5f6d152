package com.zenrovia.car.bluetooth.messages;

/**
 * Reports a result through three int codes and a message.
 */
public interface ResultCallback {
    void onResult(int code, int subCode, int extra, String message);
}
