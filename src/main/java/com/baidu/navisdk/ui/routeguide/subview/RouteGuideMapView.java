package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/** The guidance map: titled with the destination, redrawn as the car passes route nodes. */
public class RouteGuideMapView {
	private final Activity activity;
	private final MapGLSurfaceView mapView;

	public RouteGuideMapView(Activity activity, MapGLSurfaceView mapView, RouteGuideListener listener) {
		this.activity = activity;
		this.mapView = mapView;
	}

	public void updateProgress(int startNodeIndex, int endNodeIndex) {
		// postInvalidate rather than invalidate, so progress may be reported from outside the UI
		// thread.
		mapView.postInvalidate();
	}

	public void updateTitle(String title) {
		activity.setTitle(title);
	}
}
