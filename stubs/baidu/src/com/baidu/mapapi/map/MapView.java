// Stand-in for the map SDK's MapView, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A plain view that draws what its BaiduMap keeps (markers, polylines) around the map centre. */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Lifecycle calls: there is no engine to pause, resume or free. */
	public void onPause() {
	}

	public void onResume() {
		invalidate();
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		map.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps act here, unlike the SDK map, which also pans by drag.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return map.clickAt(event.getX(), event.getY());
		}
		return true;
	}
}
