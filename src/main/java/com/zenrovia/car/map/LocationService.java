/*
 * Started service that takes a GPS fix about once a second or every 10 metres. Each fix inside
 * China is converted from GPS coordinates with the map converter and published in the static
 * locationData and to one static listener. Speed and bearing change are summed across fixes, and
 * once a threshold is crossed an upload thread is started with a comma-separated record. On
 * creation the service seeds locationData from the last known GPS fix and registers a car-data
 * callback; on destroy it stops GPS updates.
 */
package com.zenrovia.car.map;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.ResetCallback;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.util.LogUtil;
import com.zenrovia.car.util.geo.CoordinateUtil;

public class LocationService extends Service {

	/**
	 * Shared by every reader of the service; the reference is never replaced, and each accepted
	 * fix calls its update method.
	 */
	public static GpsPoint locationData = new GpsPoint();
	/**
	 * Static, so only one listener is notified; setListener replaces any earlier one.
	 */
	private static LocationChangeListener listener;
	LatLng lastLatLng;
	/**
	 * Grows by 1000 on each accepted fix and is reset to zero when an upload starts.
	 */
	private int elapsedMs = 0;
	/**
	 * Sum of fix speeds since the last upload. With fixes about a second apart this approximates
	 * metres travelled; for example, 16 fixes at 10 m/s give 160, crossing the 150 threshold.
	 */
	private double totalSpeed = 0;

	/**
	 * Reference bearing, taken from the first fix and from each upload, that new bearings are
	 * compared against.
	 */
	float lastBearing = 0f;
	float baseBearing = 0f;
	/**
	 * Cleared after the first accepted fix so that lastBearing is taken from a real bearing only
	 * once.
	 */
	private boolean firstFix = true;

	private CoordinateConverter converter;

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding yields no interface; the service runs only as a started service.
		return null;
	}

	LocationManager locationManager = null;
	Location lastLocation = null;

	/**
	 * Given to CarDataParser in onCreate so that the parser reports state back through this
	 * service.
	 */
	ResetCallback bluetoothCallback = new LocationReportListener(this);

	LocationListener gpsListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			LogUtil.logDebug("LocationService", "onProviderEnabled");

		}

		@Override
		public void onProviderDisabled(String provider) {
			LogUtil.logDebug("LocationService", "onProviderDisabled");

		}

		@Override
		public void onLocationChanged(final Location location) {
			handleLocation(location);
		}
	};


	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug("LocationService", "++++++++++++onCreate++++++++++");
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		converter = new CoordinateConverter();
		converter.from(CoordType.GPS);
		// getLastKnownLocation can return null; pushLocation ignores null, so the service can
		// start without a seed point.
		pushLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
		// Updates are requested with a 1000 ms minimum interval and a 10 m minimum distance;
		// handleLocation's fixed 1000 ms step assumes this spacing.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 10, gpsListener);
		CarDataParser.setStateListener(bluetoothCallback);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("LocationService", "++++++++++++onStartCommand++++++++++");
		// The compatibility sticky mode asks the system to recreate the service after it is
		// killed, without redelivering the start intent.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("LocationService", "++++++++++++onDestroy++++++++++");
		locationManager.removeUpdates(gpsListener);

	}

	/**
	 * Publishes a fix without touching the upload accumulators or bearing state; it is called only
	 * for the seed in onCreate.
	 */
	private void pushLocation(Location location) {
		if (location != null && !CoordinateUtil.isOutOfChina(location)) {
			converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
			LatLng desLatLng = converter.convert();
			LogUtil.logDebug("LocationService", "desLatLng:" + desLatLng.toString());
			if (desLatLng != null) {
				locationData.update(desLatLng.latitude, desLatLng.longitude, location.getSpeed(), location.getBearing(), location.getAccuracy());
				if (listener != null) {
					listener.onLocationChanged(locationData);
				}
			}
		}

	}

	/**
	 * Handles each live GPS fix: it updates the accumulators, publishes the converted point and
	 * decides whether to start an upload.
	 */
	public void handleLocation(final Location location) {
		if (location != null && !CoordinateUtil.isOutOfChina(location)) {
			elapsedMs += 1000;
			totalSpeed += location.getSpeed();

			// On the first fix lastBearing is still 0, so the delta equals the raw bearing; for
			// example, a bearing of 200 gives a delta above 90 and an immediate upload.
			float bearingDelta = Math.abs(location.getBearing() - lastBearing);
			// Turn measure equal to accumulated speed times the sine of the bearing change. For
			// example, totalSpeed 20 and a 30 degree change give 20 × 0.5 = 10, which is above 3.
			// Math.abs keeps the value positive when the delta exceeds 180 degrees and the sine
			// turns negative.
			int navigationSpeed = (int) Math.abs(totalSpeed * Math.sin(Math.toRadians(bearingDelta)));

			converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
			LatLng desLatLng = converter.convert();
			lastLatLng = desLatLng;
			float speed;
			// The published speed is the larger of the GPS speed and CarDataParser.carSpeed; for
			// example, GPS 8.0 and car 12.0 give 12.0.
			if (location.getSpeed() > CarDataParser.carSpeed) {
				speed = location.getSpeed();
			} else {
				speed = CarDataParser.carSpeed;
			}
			if (desLatLng != null) {
				locationData.update(desLatLng.latitude, desLatLng.longitude, speed, location.getBearing(), location.getAccuracy());
				if (listener != null) {
					listener.onLocationChanged(locationData);
				}
			}

			// This runs after the delta is computed, so the first fix is still compared against
			// the initial 0 bearing.
			if (firstFix) {
				lastBearing = location.getBearing();
				firstFix = false;
			}

			// upload once enough distance or a large enough turn has accumulated
			if (totalSpeed > 150.0 || navigationSpeed > 3 || bearingDelta > 90.0F) {
				// Resetting both accumulators and the reference bearing starts the next segment
				// from this fix.
				elapsedMs = 0;
				totalSpeed = 0;
				lastBearing = location.getBearing();
				// Record fields are epoch millis, latitude, longitude, chosen speed and raw GPS
				// bearing; the coordinates come from locationData, which holds this fix unless
				// conversion returned null.
				String payload = new StringBuilder().append(System.currentTimeMillis()).append(",").append(locationData.getLatitude()).append(",").append(locationData.getLongitude()).append(",")
						.append(speed).append(",").append(location.getBearing()).toString();
				// The upload runs on its own thread, so this callback returns without waiting for
				// it.
				new LocationUploadThread(this, payload).start();
			}
		}
	}

	/**
	 * Static, so it can be called before the service is created; the listener then receives the
	 * next published fix.
	 */
	public static void setListener(LocationChangeListener listener) {
		LocationService.listener = listener;
	}

	/**
	 * After this, fixes still update locationData but notify no one.
	 */
	public static void clearListener() {
		listener = null;
	}
}
