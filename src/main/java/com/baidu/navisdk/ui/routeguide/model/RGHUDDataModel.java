/*
 * Gives the HUD the direction from the car to the destination, using the two points
 * ViaPointManager reports.
 */
package com.baidu.navisdk.ui.routeguide.model;

import android.location.Location;
import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.control.ViaPointManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/** The HUD's own values. */
public class RGHUDDataModel {
	private static RGHUDDataModel instance;

	public static synchronized RGHUDDataModel getInstance() {
		if (instance == null) {
			instance = new RGHUDDataModel();
		}
		return instance;
	}

	/** hud_head_angle: the bearing in degrees from the car to the destination. */
	public Bundle getData() {
		GeoPoint car = ViaPointManager.getInstance().getCurrentPoint();
		GeoPoint end = ViaPointManager.getInstance().getEndPoint();
		float[] result = new float[2];
		// Points are in 1e-5 degrees, hence the division. result[1] gets the initial bearing, from
		// -180 to 180 degrees east of north.
		Location.distanceBetween(car.getLatitudeE6() / 1e5, car.getLongitudeE6() / 1e5,
				end.getLatitudeE6() / 1e5, end.getLongitudeE6() / 1e5, result);
		Bundle b = new Bundle();
		// Rounded to whole degrees and stored as text, so -89.6 becomes "-90".
		b.putString("hud_head_angle", String.valueOf(Math.round(result[1])));
		return b;
	}
}
