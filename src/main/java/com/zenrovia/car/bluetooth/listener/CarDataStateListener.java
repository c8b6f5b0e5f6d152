package com.zenrovia.car.bluetooth.listener;

import com.zenrovia.car.bluetooth.messages.ResetCallback;

/**
 * Told by the parser when the device starts a new trip.
 */
public interface CarDataStateListener extends ResetCallback {
}
