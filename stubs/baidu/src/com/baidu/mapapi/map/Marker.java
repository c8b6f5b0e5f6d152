// Stand-in for the map SDK's Marker, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
		super(map);
		this.position = position;
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		map.redraw();
	}

	@Override
	void draw(Canvas canvas, Resources res, Paint paint) {
		if (position == null) {
			return;
		}
		PointF p = map.toScreen(position);
		Bitmap bitmap = icon == null ? null : icon.bitmap(res);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFE0403A);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
	}
}
