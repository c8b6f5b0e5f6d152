/*
 * Signals a reset with no arguments and no return value.
 */
package com.zenrovia.car.bluetooth.messages;

public interface ResetCallback {
    void onReset();
}
