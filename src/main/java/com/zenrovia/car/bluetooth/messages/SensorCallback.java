package com.zenrovia.car.bluetooth.messages;

/**
 * Trip totals: driving time, mileage (km) and fuel used (L), comfort rate and idle time.
 */
public interface SensorCallback {
    void onSensor(int driveTime, float mileage, float fuelUsed, int comfortRate, int idleTime);
}
