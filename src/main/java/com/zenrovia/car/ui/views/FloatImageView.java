/*
 * Lets the user drag a floating window by its image. Each move shifts the window's LayoutParams by
 * the finger's travel and reapplies them through WindowManager.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating window's icon: dragging it moves its window, through the LayoutParams the window
 * was added with.
 */
public class FloatImageView extends ImageView {

	private final WindowManager.LayoutParams layoutParams;
	private final WindowManager windowManager;
	private float lastX, lastY;

	public FloatImageView(Context context, WindowManager.LayoutParams layoutParams) {
		super(context);
		this.layoutParams = layoutParams;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Raw screen coordinates are used because the view moves with the finger, so view-relative
		// coordinates would not follow the drag.
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Offset from the last event: lastX 100 and raw x 130 move the window 30 px right.
			layoutParams.x += (int) (event.getRawX() - lastX);
			layoutParams.y += (int) (event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			windowManager.updateViewLayout(this, layoutParams);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
