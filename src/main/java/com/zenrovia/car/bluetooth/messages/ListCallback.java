/*
 * Receives a raw, untyped List, so the receiver must cast each element itself.
 */
package com.zenrovia.car.bluetooth.messages;

import java.util.List;

public interface ListCallback {
    void onList(List value);
}
