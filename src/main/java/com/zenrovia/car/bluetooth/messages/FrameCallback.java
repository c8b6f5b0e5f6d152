package com.zenrovia.car.bluetooth.messages;

/**
 * Reports the device version: two device and two software version bytes, then the PID table
 * version as int.
 */
public interface FrameCallback {
    void onFrame(byte deviceVersion1, byte deviceVersion2, byte softwareVersion1,
            byte softwareVersion2, int pidVersion);
}
