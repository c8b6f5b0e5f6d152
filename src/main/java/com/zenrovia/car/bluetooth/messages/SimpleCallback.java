/*
 * Signals a bare event with no arguments and no return value.
 */
package com.zenrovia.car.bluetooth.messages;

public interface SimpleCallback {
    void onEvent();
}
