/*
 * Draws a horizontal gauge of 20 segments: gray background segments with white tick lines and the
 * labels 0, 5, 10, 15 and 20, then coloured segments for the current level, green for 0 to 5,
 * yellow for 5 to 15 and red for 15 to 20. setCurrentFuel clamps the level to 0 to 20, and
 * updateFuel clamps it and requests a redraw. Segment width and gap are scaled by screen density
 * once, in initDrawingTools. scaleOffsetX, which centres the scale horizontally, is recomputed on
 * measure and on size change before onDraw uses it.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class FuelView extends View {

	private String tag = FuelView.class.getSimpleName();
	private Paint scalePaint = null;
	private Paint fillPaint = null;
	private Paint tickPaint = null;
	private Paint textPaint = null;
	private Path scalePath = null;
	private Path fillPath = null;
	private Path textPath = null;

	private int greenColor = Color.argb(255, 86, 117, 56);
	private int yellowColor = Color.argb(255, 143, 140, 36);
	private int redColor = Color.argb(255, 142, 27, 24);
	private int grayColor = Color.argb(255, 113, 112, 116);

	// segment sizes before scaling by density
	private float maxFuel = 60.0f;
	private float currentFuel;
	private int segmentWidth = 10;
	private int segmentGap = 2;
	private float scaleOffsetX;
	private float strokeWidth = 11f;

	private float baselineY = 30.0f;

	private Context context;
	private float density;

	public float getCurrentValue() {
		return currentFuel;
	}

	/**
	 * Values are clamped to 0 to 20, so 25 is stored as 20 and -3 as 0; this does not redraw,
	 * which is what updateFuel adds.
	 */
	public void setCurrentFuel(float value) {

		if (value > 20.0f) {
			currentFuel = 20.0f;
		} else if (value < 0.0f) {
			currentFuel = 0.0f;
		} else {
			currentFuel = value;
		}
	}

	public FuelView(Context context) {
		super(context);
		Log.d(tag, "FuelView(Context) called");
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		this.initDrawingTools();
	}

	public FuelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = this.context.getResources().getDisplayMetrics().density;
		Log.d(tag, "FuelView(Context, AttributeSet) called mDensity:" + density);
		this.initDrawingTools();
	}

	/**
	 * initialize tools for fuel and scale.
	 */
	private void initDrawingTools() {

		// Stroking a horizontal line with this width gives each segment a bar thickness of 5.5 dp,
		// centred on baselineY.
		strokeWidth = 5.5f * density;
		// draw background's scale
		scalePaint = new Paint();
		scalePaint.setColor(grayColor);
		scalePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		scalePaint.setShadowLayer(0f, 0f, 0f, grayColor);
		scalePaint.setStrokeWidth(strokeWidth);

		scalePath = new Path();
		fillPath = new Path();

		// draw fuel
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setColor(greenColor);
		fillPaint.setStrokeWidth(strokeWidth);

		// draw tick
		tickPaint = new Paint();
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStrokeWidth(1f);

		// draw text
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(Color.WHITE);

		if (density <= 2.0f) {
			textPaint.setTextSize(18f);
		} else {
			textPaint.setTextSize(24f);
		}

		textPaint.setAntiAlias(true);
		textPath = new Path();

		// Scaling happens in place, so this method must run only once per view; at density 1.5 the
		// segment becomes 15 px (10 × 1.5 + 0.5, truncated) and the gap becomes 3 px.
		segmentWidth = (int) ((segmentWidth * density) + 0.5);
		segmentGap = (int) ((segmentGap * density) + 0.5);

		Log.d(tag, "___________initDrawingTools i_w=" + segmentWidth + "m_w"
				+ segmentGap + " mDensity:" + density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d(tag, "Size changed to " + w + "x" + h);
		if (w > h) {
			// The whole scale is 20 segments and 19 gaps wide; at density 1.5 that is 20 × 15 + 19
			// × 3 = 357 px, so a view 400 px wide gets an offset of 21 after integer division. A
			// view narrower than the scale gets a negative offset.
			scaleOffsetX = (w - (segmentWidth * 20 + segmentGap * (20 - 1))) / 2;
		} else {
			scaleOffsetX = (w - (segmentWidth * 20 + segmentGap * (20 - 1))) / 2;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(this.tag, "Width spec: " + MeasureSpec.toString(widthMeasureSpec));
		Log.d(this.tag,
				"Height spec: " + MeasureSpec.toString(heightMeasureSpec));

		// Get the width measurement
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int chosenWidth = chooseDimension(widthMode, widthSize);
		int chosenHeight = chooseDimension(heightMode, heightSize);

		// The view is measured as a square of the smaller side, and an UNSPECIFIED side falls back
		// to 300 px.
		int chosenDimension = Math.min(chosenWidth, chosenHeight);

		// This offset uses the width offered before squaring; onSizeChanged recomputes it from the
		// final width once layout assigns a size.
		scaleOffsetX = (chosenWidth - (segmentWidth * 20 + segmentGap * (20 - 1))) / 2;

		setMeasuredDimension(chosenDimension, chosenDimension);
	}

	private int chooseDimension(int mode, int size) {

		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else { // (mode == MeasureSpec.UNSPECIFIED)
			return getPreferredSize();
		}
	}

	// in case there is no size specified
	private int getPreferredSize() {
		return 300;
	}

	@Override
	public void onDraw(Canvas canvas) {
		drawScaleBackground(canvas);
		drawFuel(canvas);
	}

	private void drawScaleBackground(Canvas canvas) {
		Log.d(tag, "drawScaleBackground");
		scalePath.reset();
		int startXi = (int) scaleOffsetX;
		int offset = segmentWidth + segmentGap;
		for (int i = 0; i < 20; i++) {
			scalePath.moveTo(startXi + offset * i, baselineY);
			scalePath.lineTo(startXi + offset * i + segmentWidth, baselineY);
		}
		canvas.drawPath(scalePath, scalePaint);

		// draw head line of scale
		canvas.drawLine(startXi - 1, baselineY - 25, startXi - 1, baselineY,
				tickPaint);

		// draw tail line of scale
		int endX = startXi + 1 + offset * 20;
		canvas.drawLine(endX - segmentGap, baselineY - 25, endX - segmentGap,
				baselineY, tickPaint);

		for (int i = 1; i < 4; i++) {
			// Minor ticks sit in the gap before segments 5, 10 and 15; with start 21, offset 18
			// and gap 3, the first is at 109, between segment 4 ending at 108 and segment 5
			// starting at 111.
			int pointX = i * 5 * offset + startXi - segmentGap / 2 - 1;
			canvas.drawLine(pointX, baselineY - 15, pointX, baselineY,
					tickPaint);
		}

		for (int j = 0; j < 5; j++) {
			textPath.reset();
			int pointX = j * 5 * offset + startXi - segmentGap / 2 - 1;
			float textY = baselineY + 25;
			String pValue = String.format("%d", j * 5);

			float[] widths = new float[pValue.length()];

			textPaint.getTextWidths(pValue, widths);

			float advance = 0f;
			for (float iwidth : widths) {
				advance += iwidth;
			}

			Log.d(tag, "advance: " + advance);
			// Each label is drawn on a short horizontal path as long as its measured text width,
			// which centres it under its tick, 25 px below the baseline.
			textPath.moveTo(pointX - (advance) / 2, textY);
			textPath.lineTo(pointX + (advance) / 2, textY);
			canvas.drawTextOnPath(pValue, textPath, 0, 0, textPaint);
		}
	}

	private void drawFuel(Canvas canvas) {

		// don't draw anything
		if (currentFuel <= 0) {
			return;
		}

		// Lower colour groups are drawn in full once the level is past them, and each group method
		// fills only its own range; at 12.7, green draws segments 0 to 4 and yellow draws 5 to 11,
		// twelve segments in all.
		if (currentFuel <= 5) {
			this.drawGreenSegments(canvas);
		} else if (currentFuel <= 15) {
			this.drawGreenSegments(canvas);
			this.drawYellowSegments(canvas);
		} else if (currentFuel > 15) {
			this.drawGreenSegments(canvas);
			this.drawYellowSegments(canvas);
			this.drawRedSegments(canvas);
		}
	}

	private void drawGreenSegments(Canvas canvas) {
		// fillPath is shared by the three colours, so each method resets it and sets the colour
		// before adding its own segments; otherwise earlier segments would be painted again in the
		// new colour.
		fillPath.reset();
		fillPaint.setColor(greenColor);
		int startXi = (int) scaleOffsetX;
		int offset = segmentWidth + segmentGap;
		// Truncation means a level below 1, such as 0.5, passes the check in drawFuel yet fills no
		// segment.
		int currentFuelInt = (int) currentFuel;

		if (currentFuel <= 5) {
			for (int i = 0; i < currentFuelInt; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}
		}

		canvas.drawPath(fillPath, fillPaint);
	}

	private void drawYellowSegments(Canvas canvas) {
		fillPath.reset();
		fillPaint.setColor(yellowColor);
		int startXi = (int) scaleOffsetX;
		int offset = segmentWidth + segmentGap;
		int currentFuelInt = (int) currentFuel;

		if (currentFuel > 5.0f && currentFuel <= 15) {
			for (int i = 5; i < currentFuelInt; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}

		} else {
			// This branch fills all ten yellow segments, 5 to 14, and drawFuel reaches it only
			// when the level is above 15.
			for (int i = 5; i < 15; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}
		}

		canvas.drawPath(fillPath, fillPaint);
	}

	private void drawRedSegments(Canvas canvas) {
		fillPath.reset();
		fillPaint.setColor(redColor);

		int startXi = (int) scaleOffsetX;
		int offset = segmentWidth + segmentGap;
		int currentFuelInt = (int) currentFuel;

		// Truncating means a fraction shows no segment; 15.5 fills no red segment.
		if (currentFuel > 15 && currentFuel <= 20) {
			for (int i = 15; i < currentFuelInt; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}
		} else {
			for (int i = 15; i < 20; i++) {
				fillPath.moveTo(startXi + offset * i + 0f, baselineY);
				fillPath.lineTo(startXi + offset * i + segmentWidth, baselineY);
			}
		}

		canvas.drawPath(fillPath, fillPaint);
	}

	public void updateFuel(float d) {
		this.setCurrentFuel(d);
		this.invalidate();
	}

	/**
	 * After this call every paint and path is null, so the view must not be drawn again; the next
	 * onDraw would throw NullPointerException at scalePath.reset().
	 */
	public void releasePaths() {
		scalePaint = null;
		fillPaint = null;
		tickPaint = null;
		textPaint = null;
		scalePath = null;
		fillPath = null;
		textPath = null;
	}
}
