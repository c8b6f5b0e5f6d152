package com.zenrovia.car.bluetooth.messages;

/**
 * Frame fields come as bytes; the crc alone is passed as int.
 */
public interface FrameCallback {
    void onFrame(byte cmd, byte seq, byte status, byte payloadLen, int crc);
}
