package com.zenrovia.car.bluetooth;

/**
 * One device found by the scan: its address and its name, which may be null.
 */
class DeviceItem {
    final DeviceAdapter adapter;
    private final String address;
    private final String name;

    DeviceItem(DeviceAdapter adapter, String address, String name) {
        this.adapter = adapter;
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * May be null; check before showing it.
     */
    public String getName() {
        return name;
    }
}
