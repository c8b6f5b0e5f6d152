// Stand-in for the map SDK's BaiduMap, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, the map status (centre and zoom, web-mercator levels), the traffic and
 * my-location flags, and the marker-click listener of one MapView.
 */
public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final View view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private LatLng target = new LatLng(39.915, 116.404);
	private float zoom = 12;
	private boolean traffic;
	private boolean myLocation;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(View view) {
		this.view = view;
	}

	public boolean isTrafficEnabled() {
		return traffic;
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocation;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocation = enabled;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create(this);
		overlays.add(overlay);
		redraw();
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			target = update.bounds.getCenter();
			zoom = fitZoom(update.bounds);
		}
		if (update.target != null) {
			target = update.target;
		}
		redraw();
	}

	/** Applied at once: there is no animation. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	void redraw() {
		view.postInvalidate();
	}

	/** Largest zoom level at which the bounds fit the view (a 512 px square before layout). */
	private float fitZoom(LatLngBounds b) {
		double dx = worldX(b.northeast.longitude) - worldX(b.southwest.longitude);
		double dy = worldY(b.southwest.latitude) - worldY(b.northeast.latitude);
		if (!(dx > 0 || dy > 0)) {
			return zoom;
		}
		int w = view.getWidth() > 0 ? view.getWidth() : 512, h = view.getHeight() > 0 ? view.getHeight() : 512;
		double z = Math.log(Math.min(w * 0.9 / 256 / dx, h * 0.9 / 256 / dy)) / Math.log(2);
		return (float) Math.max(3, Math.min(21, Math.floor(z)));
	}

	private static double worldX(double lon) {
		return (lon + 180) / 360;
	}

	private static double worldY(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	PointF toScreen(LatLng p) {
		double scale = 256 * Math.pow(2, zoom);
		return new PointF((float) ((worldX(p.longitude) - worldX(target.longitude)) * scale + view.getWidth() / 2f),
				(float) ((worldY(p.latitude) - worldY(target.latitude)) * scale + view.getHeight() / 2f));
	}

	void draw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, view.getResources(), paint);
		}
	}

	/** A tap within 30 px of a marker goes to the marker-click listener, topmost marker first. */
	boolean clickAt(float x, float y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof Marker && markerClickListener != null) {
				PointF p = toScreen(((Marker) overlays.get(i)).getPosition());
				if (Math.hypot(p.x - x, p.y - y) <= 30) {
					return markerClickListener.onMarkerClick((Marker) overlays.get(i));
				}
			}
		}
		return false;
	}
}
