// Stand-in for the navigation SDK's BNMapController, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.mapcontrol;

import android.graphics.PointF;
import android.os.Bundle;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.baidu.nplatform.comjni.tools.JNITools;

import java.util.List;

/**
 * State of the navigation map (centre in mercator metres, level: 2^(18 - level) metres a pixel,
 * layer mode, shown layers) and the view that draws it. Changes apply at once; there is no
 * animation and no compass.
 */
public class BNMapController {
	private static BNMapController instance;
	private final MapStatus status = new MapStatus();
	private final boolean[] shownLayers = new boolean[32];
	private int layerMode;
	private MapGLSurfaceView view;

	public static synchronized BNMapController getInstance() {
		if (instance == null) {
			instance = new BNMapController();
		}
		return instance;
	}

	public void setMapView(MapGLSurfaceView view) {
		this.view = view;
	}

	public void setLevel(float level) {
		status._Level = level;
		redraw();
	}

	public void setLayerMode(int mode) {
		layerMode = mode;
		redraw();
	}

	/** Centres the map on a point given in 1e-5 degrees, longitude first. */
	public void locateWithAnimation(int longitudeE5, int latitudeE5) {
		Bundle mc = JNITools.LL2MC(longitudeE5 / 1e5, latitudeE5 / 1e5);
		status._CenterPtX = mc.getInt("MCx");
		status._CenterPtY = mc.getInt("MCy");
		redraw();
	}

	/** No compass is drawn. */
	public void resetCompassPosition(int x, int y, int color) {
	}

	public void onPause() {
	}

	public void onResume() {
		redraw();
	}

	public void showLayer(int layer, boolean show) {
		if (layer >= 0 && layer < shownLayers.length) {
			shownLayers[layer] = show;
		}
		redraw();
	}

	public boolean isLayerShown(int layer) {
		return layer >= 0 && layer < shownLayers.length && shownLayers[layer];
	}

	public void updateLayer(int layer) {
		redraw();
	}

	/** A copy of the current status. */
	public MapStatus getMapStatus() {
		MapStatus s = new MapStatus();
		copy(status, s);
		return s;
	}

	public void setMapStatus(MapStatus newStatus, int animationMs) {
		copy(newStatus, status);
		redraw();
	}

	/** The point (1e-5 degrees) under a pixel of the map view. */
	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		double mpp = metresPerPixel();
		int w = view == null ? 2 * x : view.getWidth(), h = view == null ? 2 * y : view.getHeight();
		double mx = status._CenterPtX + (x - w / 2.0) * mpp, my = status._CenterPtY - (y - h / 2.0) * mpp;
		double lon = Math.toDegrees(mx / JNITools.EARTH_RADIUS);
		double lat = Math.toDegrees(2 * Math.atan(Math.exp(my / JNITools.EARTH_RADIUS)) - Math.PI / 2);
		return new GeoPoint((int) Math.round(lon * 1e5), (int) Math.round(lat * 1e5));
	}

	/** Centres on the points and picks the level that shows them all. */
	public void showBound(List<GeoPoint> points) {
		if (points.isEmpty()) {
			return;
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (GeoPoint g : points) {
			Bundle mc = JNITools.LL2MC(g.getLongitudeE6() / 1e5, g.getLatitudeE6() / 1e5);
			minX = Math.min(minX, mc.getInt("MCx"));
			maxX = Math.max(maxX, mc.getInt("MCx"));
			minY = Math.min(minY, mc.getInt("MCy"));
			maxY = Math.max(maxY, mc.getInt("MCy"));
		}
		int w = view == null || view.getWidth() == 0 ? 480 : view.getWidth();
		int h = view == null || view.getHeight() == 0 ? 800 : view.getHeight();
		double mpp = Math.max(1, Math.max((maxX - minX) / (w * 0.8), (maxY - minY) / (h * 0.8)));
		status._CenterPtX = (minX + maxX) / 2;
		status._CenterPtY = (minY + maxY) / 2;
		status._Level = (float) Math.max(3, Math.min(20, 18 - Math.log(mpp) / Math.log(2)));
		redraw();
	}

	/** Where a point (1e-5 degrees) falls in a view of that size. */
	public PointF toScreen(GeoPoint g, int width, int height) {
		Bundle mc = JNITools.LL2MC(g.getLongitudeE6() / 1e5, g.getLatitudeE6() / 1e5);
		double mpp = metresPerPixel();
		return new PointF((float) (width / 2.0 + (mc.getInt("MCx") - status._CenterPtX) / mpp),
				(float) (height / 2.0 - (mc.getInt("MCy") - status._CenterPtY) / mpp));
	}

	private double metresPerPixel() {
		return Math.pow(2, 18 - status._Level);
	}

	private void redraw() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	private static void copy(MapStatus from, MapStatus to) {
		to._CenterPtX = from._CenterPtX;
		to._CenterPtY = from._CenterPtY;
		to._Level = from._Level;
		to._Rotation = from._Rotation;
		to._Overlooking = from._Overlooking;
		to._Xoffset = from._Xoffset;
		to._Yoffset = from._Yoffset;
	}
}
