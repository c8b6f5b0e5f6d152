/*
 * Recreates TripPoint objects from a Parcel and makes typed arrays for them, serving as a
 * Parcelable.Creator.
 */
package com.zenrovia.car.map;

import android.os.Parcel;
import android.os.Parcelable;

class TripPointCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readTripPoint(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTripPointArray(size);
    }

    /**
     * Parcels are read in write order, so this sequence must match how the point was written: four
     * doubles, then a float.
     */
    public TripPoint readTripPoint(Parcel source) {
        TripPoint p = new TripPoint();
        p.rawLatitude = source.readDouble();
        p.rawLongitude = source.readDouble();
        p.latitude = source.readDouble();
        p.longitude = source.readDouble();
        p.bearing = source.readFloat();
        return p;
    }

    public TripPoint[] newTripPointArray(int size) {
        return new TripPoint[size];
    }
}
