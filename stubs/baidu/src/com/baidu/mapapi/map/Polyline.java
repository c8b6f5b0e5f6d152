// Stand-in for the map SDK's Polyline, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
	private final List<LatLng> points;
	private final int width;
	private final int color;

	Polyline(BaiduMap map, List<LatLng> points, int width, int color) {
		super(map);
		this.points = new ArrayList<LatLng>(points);
		this.width = width;
		this.color = color;
	}

	@Override
	void draw(Canvas canvas, Resources res, Paint paint) {
		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			PointF p = map.toScreen(points.get(i));
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
