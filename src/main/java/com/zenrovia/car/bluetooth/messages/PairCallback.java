package com.zenrovia.car.bluetooth.messages;

/**
 * Passes the bracelet's address and name as strings.
 */
public interface PairCallback {
    void onPair(String braceletMac, String braceletName);
}
