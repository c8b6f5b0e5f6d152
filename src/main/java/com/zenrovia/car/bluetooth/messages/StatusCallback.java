package com.zenrovia.car.bluetooth.messages;

/**
 * Reports a driving event: its code, how often it happened in this trip and a description.
 */
public interface StatusCallback {
    void onStatus(int eventType, int count, String description);
}
