// Stand-in for the map SDK's Overlay, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Something added to a BaiduMap; it draws itself on the map view. */
public abstract class Overlay {
	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	abstract void draw(Canvas canvas, Resources res, Paint paint);
}
