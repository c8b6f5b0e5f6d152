package com.zenrovia.car.util.geo;

/**
 * Held by CoordinateUtil.helper; nothing calls into it yet.
 */
public class GeoHelper {
}
