package com.zenrovia.car.bluetooth.messages;

/**
 * Speed and angle are floats; status, direction and distance are ints.
 */
public interface SensorCallback {
    void onSensor(int status, float speed, float angle, int direction, int distance);
}
