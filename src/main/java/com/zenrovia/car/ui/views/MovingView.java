/*
 * Shows a frame image revealed from the top down to a height set by updateClip. A background color
 * fills the revealed area behind it, and a wiper image is drawn at the reveal edge. updateClip
 * composes the fill, frame and wiper into an offscreen buffer and invalidates; onDraw only copies
 * that buffer, so nothing appears until updateClip has run once. Only the two-argument constructor
 * loads the images, so the other constructors leave every size at zero.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenrovia.car.R;

public class MovingView extends View {
	// Bitmap filled with the background color
	private Bitmap fillBitmap;
	// Frame bitmap
	private Bitmap frameBitmap;
	// Clipping rectangle
	private Rect clipRect;

	private Bitmap wiperBitmap;

	private Bitmap bufferBitmap;

	private Canvas bufferCanvas;

	private int clipHeight;

	private int minHeight;

	boolean initialized = false;

	private Paint paint;

	private int frameWidth;
	private int frameHeight;
	private int wiperWidth;
	private int wiperHeight;

	private int targetHeight;

	public MovingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MovingView(Context context) {
		super(context);
	}

	public MovingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read the custom attributes of this view
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Movingview);

		// Get the drawable bitmaps
		Drawable frame = a.getDrawable(0);
		Drawable wiper = a.getDrawable(1);
		// Minimum height of clipping area
		minHeight = (int) a.getDimension(2, 1.0f);

		// The casts require both drawable attributes to be bitmap drawables; any other type throws
		// ClassCastException.
		frameBitmap = ((BitmapDrawable) frame).getBitmap();
		wiperBitmap = ((BitmapDrawable) wiper).getBitmap();

		frameWidth = frameBitmap.getWidth();
		frameHeight = frameBitmap.getHeight();

		wiperWidth = wiperBitmap.getWidth();
		wiperHeight = wiperBitmap.getHeight();

		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.carcheck_background));
	}

	/**
	 * Each bitmap is created once and kept, and the buffer is one wiper height taller than the
	 * frame. An OutOfMemoryError is printed and leaves the bitmap being created null.
	 */
	private void ensureBuffers() {
		try {
			if (fillBitmap == null) {
				fillBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
			}
			if (bufferBitmap == null) {
				bufferBitmap = Bitmap.createBitmap(frameWidth, frameHeight + wiperHeight, Bitmap.Config.ARGB_8888);
			}
			if (bufferCanvas == null) {
				bufferCanvas = new Canvas(bufferBitmap);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size comes only from the images, and the parent's specs are ignored: a 200 x 300 frame
		// with a 40 px wiper measures 200 x 320.
		int view_width = frameWidth;
		int view_height = frameHeight + (wiperHeight >> 1);
		setMeasuredDimension(view_width, view_height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != bufferBitmap && null != canvas) {
			canvas.drawBitmap(bufferBitmap, 0, 0, paint);
		}
	}

	public void updateClip(int progress, int maxHeight) {
		// Scales progress to frame pixels: progress 30 of 100 on a 300 px frame gives 90. The
		// result is capped at frameHeight and then raised to minHeight, so minHeight wins if it is
		// the larger.
		targetHeight = (int) (((float) progress / maxHeight) * frameHeight);
		clipHeight = targetHeight;
		if (clipHeight > frameHeight)
			clipHeight = frameHeight;
		if (clipHeight < minHeight)
			clipHeight = minHeight;

		// fillWithColor sets initialized, so the buffers are created and the fill is painted only
		// on the first call.
		if (!initialized) {
			ensureBuffers();
			fillWithColor(fillBitmap, getResources().getColor(R.color.carcheck_background));
		}

		// Clearing first removes the previous pixels, including a wiper drawn at an older height.
		bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		clipRect = new Rect(0, 0, frameWidth, clipHeight);
		if (null != fillBitmap) {
			// Using the same rect as source and destination copies only the top clipHeight rows,
			// unscaled.
			bufferCanvas.drawBitmap(fillBitmap, clipRect, clipRect, paint);
		}

		if (null != frameBitmap) {
			bufferCanvas.drawBitmap(frameBitmap, clipRect, clipRect, paint);
		}

		// The wiper is centered horizontally with its bottom edge on the reveal line, and it is
		// left out once the frame is fully shown.
		if (null != wiperBitmap && clipHeight < frameHeight && clipHeight > 0) {
			bufferCanvas.drawBitmap(wiperBitmap, (frameWidth - wiperWidth) >> 1, clipHeight - wiperHeight, paint);
		}

		invalidate();
	}

	/**
	 * Afterwards the fields are null, and onDraw skips drawing because bufferBitmap is null.
	 */
	public void recycleBitmaps() {
		if (null != fillBitmap) {
			fillBitmap.recycle();
			fillBitmap = null;
		}
		if (null != frameBitmap) {
			frameBitmap.recycle();
			frameBitmap = null;
		}
		if (null != wiperBitmap) {
			wiperBitmap.recycle();
			wiperBitmap = null;
		}
		if (null != bufferBitmap) {
			bufferBitmap.recycle();
			bufferBitmap = null;
		}

	}

	public void fillWithColor(Bitmap bitmap, int color) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Sets every pixel one at a time, then marks the view initialized.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				bitmap.getPixel(x, y);
				bitmap.setPixel(x, y, color);
			}
		}
		initialized = true;
	}

}
