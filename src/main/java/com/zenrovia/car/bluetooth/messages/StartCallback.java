/*
 * Signals a start with no arguments and no return value.
 */
package com.zenrovia.car.bluetooth.messages;

public interface StartCallback {
    void onStart();
}
