/*
 * Signals a stop with no arguments and no return value.
 */
package com.zenrovia.car.bluetooth.messages;

public interface StopCallback {
    void onStop();
}
