// Stand-in for the navigation SDK's BNRouteGuider, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.routeguide;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * Guides along the planned route (NaviDataEngine's "RoutePlanModel"). With BNavConfig.pRGLocateMode
 * 1 the car follows GPS fixes (WGS-84, snapped onto the route); otherwise it is simulated, moving
 * every second at the guidance speed (km/h, 60 at first). Each move updates the simple-guide model
 * and drives RouteGuideController: updateBasicData with an update-type-1 bundle (remaining and
 * whole length of the leg to the next node, its name as road_name) and a type-2 bundle (remaining
 * route length and time), updateHud while the HUD shows, setMainView with a fix's satellite count,
 * showTipDialog / dismissTipDialog as GPS goes off and on; the map follows the car. At the end
 * (within 30 m in GPS mode) guidance stops and showExitCountdownDialog runs.
 */
public class BNRouteGuider {
	private static final String TAG = "BNRouteGuider";
	private static final int TICK_MS = 1000;
	private static final double ARRIVE_M = 30;
	private static BNRouteGuider instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		public void run() {
			step();
		}
	};
	private final LocationListener fixListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			onFix(location);
		}

		public void onProviderEnabled(String provider) {
			RGViewBridge.call("dismissTipDialog");
		}

		public void onProviderDisabled(String provider) {
			RGViewBridge.call("showTipDialog");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	private LocationManager locationManager;
	private List<GeoPoint> points;
	private double[] along;
	private double[] nodeAlong;
	private String[] nodeNames;
	private double progress;
	private GeoPoint current = new GeoPoint();
	private int speedKmh = 60;
	private float fixSpeed;
	private boolean running;
	private boolean paused;

	public static synchronized BNRouteGuider getInstance() {
		if (instance == null) {
			instance = new BNRouteGuider();
		}
		return instance;
	}

	/** Starts from the route's start; does nothing while no route is planned. */
	public void startRouteGuide() {
		stopRouteGuide();
		RoutePlanModel model = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		points = model.getRoutePoints();
		if (points.size() < 2) {
			Log.w(TAG, "no route to guide along");
			return;
		}
		along = new double[points.size()];
		for (int i = 1; i < along.length; i++) {
			along[i] = along[i - 1] + points.get(i - 1).distanceTo(points.get(i));
		}
		int[] nodePoints = model.getNodePointIndexes();
		List nodes = model.getRouteInput();
		nodeAlong = new double[nodePoints.length];
		nodeNames = new String[nodePoints.length];
		for (int k = 0; k < nodePoints.length; k++) {
			nodeAlong[k] = along[nodePoints[k]];
			nodeNames[k] = model.getNodeName(null, (RoutePlanNode) nodes.get(k), false);
		}
		progress = 0;
		fixSpeed = 0;
		paused = false;
		running = true;
		moveTo(0);
		report();
		if (RGViewBridge.locateMode() == 1) {
			listen();
		} else {
			main.postDelayed(tick, TICK_MS);
		}
	}

	public void stopRouteGuide() {
		running = false;
		main.removeCallbacks(tick);
		if (locationManager != null) {
			locationManager.removeUpdates(fixListener);
			locationManager = null;
		}
	}

	/** Simulation speed in km/h; the sign is ignored (the toolbar's -60 is 60 km/h), 0 keeps the speed. */
	public void setGuidanceSpeed(int speed) {
		if (speed != 0) {
			speedKmh = Math.abs(speed);
		}
	}

	public void pauseRouteGuide() {
		paused = true;
	}

	public void resumeRouteGuide() {
		paused = false;
	}

	/** The car on the route (1e-5 degrees, GCJ-02); an invalid point before any guidance. */
	public GeoPoint getCurrentPoint() {
		return current;
	}

	/** Metres left to the route's end. */
	public int getRemainDistance() {
		return along == null ? 0 : (int) Math.round(along[along.length - 1] - progress);
	}

	/** Seconds left at the last fix's speed, or at the guidance speed. */
	public int getRemainTime() {
		double mps = fixSpeed > 0.5f ? fixSpeed : speedKmh / 3.6;
		return (int) Math.round(getRemainDistance() / mps);
	}

	private void listen() {
		Context context = BaiduNaviManager.getInstance().getContext();
		if (context == null) {
			Log.w(TAG, "no context for GPS: call initEngine or createNMapView first");
			return;
		}
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, fixListener, Looper.getMainLooper());
			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				RGViewBridge.call("showTipDialog");
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission: " + e);
		}
	}

	private void step() {
		if (!running) {
			return;
		}
		double end = along[along.length - 1];
		if (!paused) {
			progress = Math.min(end, progress + speedKmh / 3.6 * TICK_MS / 1000);
			moveTo(progress);
			report();
		}
		if (progress >= end) {
			arrive();
		} else {
			main.postDelayed(tick, TICK_MS);
		}
	}

	private void onFix(Location location) {
		if (!running) {
			return;
		}
		double[] g = CoordinateConverter.wgsToGcj(location.getLatitude(), location.getLongitude());
		progress = project(new GeoPoint((int) Math.round(g[1] * 1e5), (int) Math.round(g[0] * 1e5)));
		fixSpeed = location.hasSpeed() ? location.getSpeed() : 0;
		moveTo(progress);
		report();
		Bundle extras = location.getExtras();
		RGViewBridge.call("setMainView", int.class, extras == null ? -1 : extras.getInt("satellites", -1));
		if (getRemainDistance() <= ARRIVE_M) {
			arrive();
		}
	}

	private void arrive() {
		stopRouteGuide();
		RGViewBridge.call("showExitCountdownDialog");
	}

	/** Puts the car the given metres along the route. */
	private void moveTo(double d) {
		int i = 0;
		while (i < along.length - 2 && along[i + 1] < d) {
			i++;
		}
		double seg = along[i + 1] - along[i], t = seg <= 0 ? 0 : Math.max(0, Math.min(1, (d - along[i]) / seg));
		GeoPoint a = points.get(i), b = points.get(i + 1);
		current = new GeoPoint((int) Math.round(a.getLongitudeE6() + t * (b.getLongitudeE6() - a.getLongitudeE6())),
				(int) Math.round(a.getLatitudeE6() + t * (b.getLatitudeE6() - a.getLatitudeE6())));
	}

	/** Metres along the route of the route point nearest to p. */
	private double project(GeoPoint p) {
		double best = Double.MAX_VALUE, at = 0, k = Math.cos(Math.toRadians(p.getLatitudeE6() / 1e5));
		for (int i = 0; i + 1 < points.size(); i++) {
			GeoPoint a = points.get(i), b = points.get(i + 1);
			double bx = (b.getLongitudeE6() - a.getLongitudeE6()) * k, by = b.getLatitudeE6() - a.getLatitudeE6();
			double px = (p.getLongitudeE6() - a.getLongitudeE6()) * k, py = p.getLatitudeE6() - a.getLatitudeE6();
			double len2 = bx * bx + by * by, t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
			double dx = px - t * bx, dy = py - t * by;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				at = along[i] + t * (along[i + 1] - along[i]);
			}
		}
		return at;
	}

	/** Sends the guidance values to the model and the UI, and moves the map to the car. */
	private void report() {
		int next = 1;
		while (next < nodeAlong.length - 1 && nodeAlong[next] <= progress) {
			next++;
		}
		Bundle turn = new Bundle();
		turn.putInt("updatetype", 1);
		turn.putInt("remain_dist", (int) Math.round(nodeAlong[next] - progress));
		turn.putInt("start_dist", (int) Math.round(nodeAlong[next] - nodeAlong[next - 1]));
		if (nodeNames[next] != null) {
			turn.putString("road_name", nodeNames[next]);
		}
		Bundle totals = new Bundle();
		totals.putInt("updatetype", 2);
		totals.putInt("totaldist", getRemainDistance());
		totals.putInt("totaltime", getRemainTime());
		for (Bundle b : new Bundle[] { turn, totals }) {
			RGViewBridge.publish(b);
			RGViewBridge.call("updateBasicData", Bundle.class, b);
		}
		if (Boolean.TRUE.equals(RGViewBridge.call("isHudVisible"))) {
			Object hud = RGViewBridge.call("convertSimpleGuideToHud", Bundle.class, turn);
			if (hud != null) {
				RGViewBridge.call("updateHud", Bundle.class, hud);
			}
		}
		BNMapController.getInstance().locateWithAnimation(current.getLongitudeE6(), current.getLatitudeE6());
	}
}
