package com.zenrovia.car.bluetooth.messages;

/**
 * Reports one live value: its parameter id, the value, its rate and a message.
 */
public interface ResultCallback {
    void onResult(int pid, int value, int hz, String message);
}
