/*
 * ImageView that draws its drawable itself instead of through ImageView's own drawing, rotated
 * about the view's center by the angle in degrees given to setRotationAngle.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	private float rotation = 0;
	private Drawable cachedDrawable = null;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable and its bounds, the full view size, are captured on the first draw only, so
		// a drawable must be set by then.
		if (cachedDrawable == null) {
			cachedDrawable = this.getDrawable();
			cachedDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
		}

		// Save and restore keep the rotation from applying to anything drawn later on this canvas.
		canvas.save();
		canvas.rotate(rotation, this.getWidth() / 2, this.getHeight() / 2);
		cachedDrawable.draw(canvas);
		canvas.restore();
	}

	public void setRotationAngle(float angle) {
		rotation = angle;
		invalidate();
	}
}
