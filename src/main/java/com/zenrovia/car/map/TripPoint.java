package com.zenrovia.car.map;

/** A point of a trip's track, as TripPointCreator reads it from a parcel. */
public class TripPoint {
    /**
     * Holds both a raw coordinate pair and a second latitude and longitude pair.
     */
    public double rawLatitude;
    public double rawLongitude;
    public double latitude;
    public double longitude;
    public float bearing;
}
