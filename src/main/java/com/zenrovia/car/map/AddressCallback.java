/*
 * Receives a resolved address together with its city name.
 */
package com.zenrovia.car.map;

public interface
AddressCallback {
    /**
     * 地址解析成功
     */
    void onAddressResolved(String address, String city);
}
