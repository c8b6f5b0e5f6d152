/*
 * Holds one serializable position sample: latitude, longitude, speed, bearing, a weight and a text
 * tag. The constructors set the position, and update overwrites position and weight in place while
 * keeping the tag.
 */
package com.zenrovia.car.data;

import java.io.Serializable;

public class GpsPoint implements Serializable,Cloneable {

	private double latitude = 0;
	private double longitude = 0;
	private float speed = 0;
	private float bearing = 0;
	/**
	 * Weight stays 1.0 unless update sets it, because no constructor takes a weight.
	 */
	private float weight = 1.0f;
	private String tag = "";

	public GpsPoint() {
		this.latitude = 0;
		this.longitude = 0;
		this.speed = 0;
		this.bearing = 0;
	}

	public GpsPoint(double lat, double lon, float speed, float orientation) {
		this.latitude = lat;
		this.longitude = lon;
		this.speed = speed;
		this.bearing = orientation;
	}

	public GpsPoint(double lat, double lon, float speed, float orientation,
			String tag) {
		this.latitude = lat;
		this.longitude = lon;
		this.speed = speed;
		this.bearing = orientation;
		this.tag = tag;
	}

	public void update(double lat, double lon, float speed, float orientation,
			float weight) {
		this.latitude = lat;
		this.longitude = lon;
		this.speed = speed;
		this.bearing = orientation;
		this.weight = weight;
	}

	@Override
	public String toString() {
		// Tag, bearing and weight are left out, so 30.5, -97.0 and 12.0 give the text
		// 30.5--97.0-12.0.
		return latitude + "-" + longitude + "-" + speed;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public float getBearing() {
		return bearing;
	}

	public float getWeight() {
		return weight;
	}

	public String getTag() {
		return tag;
	}

}
