package com.zenrovia.car.bluetooth.messages;

/**
 * Passes one device value and the key it is stored under (mcuid, carvin), both as strings.
 */
public interface PairCallback {
    void onPair(String key, String value);
}
