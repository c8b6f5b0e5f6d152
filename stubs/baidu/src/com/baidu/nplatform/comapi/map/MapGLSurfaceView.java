// Stand-in for the navigation platform's MapGLSurfaceView, written from the app's calls (no maker's code).
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeguide.RGViewBridge;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * The navigation map: a plain view drawing, around the map controller's centre and level, the
 * planned route, the nearby-search places when layer 4 is shown, and the guided car. A tap on one
 * of those places picks it: RouteGuideController.setCarInfoType gets its index in the search result.
 */
public class MapGLSurfaceView extends View {
	private static final float TAP_PX = 40;

	public MapGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BNMapController map = BNMapController.getInstance();
		if (!map.isLayerShown(4)) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			List<GeoPoint> places = BNPoiSearcher.getInstance().getBkgCache();
			int picked = -1;
			float best = TAP_PX * TAP_PX;
			for (int i = 0; i < places.size(); i++) {
				PointF p = map.toScreen(places.get(i), getWidth(), getHeight());
				float d = (p.x - event.getX()) * (p.x - event.getX()) + (p.y - event.getY()) * (p.y - event.getY());
				if (d <= best) {
					best = d;
					picked = i;
				}
			}
			if (picked >= 0) {
				RGViewBridge.call("setCarInfoType", int.class, picked);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		BNMapController map = BNMapController.getInstance();
		canvas.drawColor(0xFFEDEAE2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		List<GeoPoint> route = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRoutePoints();
		Path path = new Path();
		for (int i = 0; i < route.size(); i++) {
			PointF p = map.toScreen(route.get(i), getWidth(), getHeight());
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8);
		paint.setColor(0xFF3385FF);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
		if (map.isLayerShown(4)) {
			paint.setColor(0xFFE0403A);
			for (GeoPoint g : BNPoiSearcher.getInstance().getBkgCache()) {
				PointF p = map.toScreen(g, getWidth(), getHeight());
				canvas.drawCircle(p.x, p.y, 7, paint);
			}
		}
		GeoPoint car = BNRouteGuider.getInstance().getCurrentPoint();
		if (car.isValid()) {
			PointF p = map.toScreen(car, getWidth(), getHeight());
			paint.setColor(0xFF1A9E3F);
			canvas.drawCircle(p.x, p.y, 12, paint);
		}
	}
}
