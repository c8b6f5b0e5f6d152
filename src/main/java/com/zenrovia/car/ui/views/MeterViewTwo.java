/*
 * Draws two gauges side by side: a larger left dial for speed, labelled km/h, and a smaller right
 * dial for engine speed, labelled rpm. onMeasure fixes the left dial's center from the available
 * size. onSizeChanged derives both radii and the right dial's center from that center. onDraw
 * builds each dial from background arcs, ticks, a label, the value text and a colored arc whose
 * sweep is the reading divided by its maximum. Readings change through setSpeed, setEngineSpeed or
 * setSpeeds, which clamp the value and then invalidate.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenrovia.car.R;

import java.io.File;

public class MeterViewTwo extends View {

	/**
	 * Asset-relative path of the typeface used by both value texts.
	 */
	private static final String fontPath = "fonts" + File.separator + "yejing-digital.TTF"; 

	private Paint tickPaint;
	private Paint bigArcPaint, smallArcPaint;
	private Paint scaleArcPaint;
	private Paint speedTextPaint, engineTextPaint;

	private float centerX, centerY;
	private float radius, rightRadius;
	private float rightCenterX,rightCenterY;
	/**
	 * Engine reading shown by the right dial, kept within 0 to maxEngineSpeed by
	 * setCurrentEngineSpeed.
	 */
	private float engineSpeed;

	/**
	 * Bounds of the left and right dial circles, set in onSizeChanged.
	 */
	RectF dialRect = new RectF();
	RectF rightDialRect = new RectF();

	private int bigArcColor = Color.argb(255, 255, 165, 255);
	private int smallArcColor = Color.argb(255, 113, 112, 116);
	private int needleColor = Color.argb(255, 0, 0, 255);
	private int scaleArcColor=Color.argb(255, 7, 198, 242);
	private float bigArcWidth = 14.0f;
	private float arcPadding = 60f;

	/**
	 * maxSpeed and maxEngineSpeed are the full-scale values, each mapped to the 220 degree track.
	 */
	private float maxSpeed, currentSpeed, maxEngineSpeed;

	public MeterViewTwo(Context context) {
		// The attribute defaults (max speed 300, max engine speed 7000) and the paints are set as
		// for a view from a layout.
		this(context, null);
		Log.d("MeterViewTwo","Speedometer(Context) called");
	}

	public MeterViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("MeterViewTwo","Speedometer(Context, AttributeSet) called");
		// Attributes are read by raw index 0 to 7 of R.styleable.MeterView, so that styleable must
		// keep its attributes in this order. An attribute left out of the layout keeps the default
		// shown here, for example a maxSpeed of 300.
		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.MeterView, 0, 0); 

		try {
			maxSpeed = arr.getFloat(0, 300f);
			currentSpeed = arr.getFloat(1, 0f);
			maxEngineSpeed = arr.getFloat(2, 7000f);
			bigArcColor = arr.getColor(3, bigArcColor);
			smallArcColor = arr.getColor(4, smallArcColor);
			needleColor = arr.getColor(5, needleColor); 
			bigArcWidth = arr.getDimension(6, bigArcWidth);
			arcPadding = arr.getDimension(7, arcPadding) ;
		} finally {
			// Recycling in finally returns the TypedArray even if one of the reads throws.
			arr.recycle();
		}
		// Paints are built after the attribute reads because smallArcPaint takes its color from
		// smallArcColor.
		initPaints(context);
	}

	private void initPaints(Context context) {

		tickPaint = new Paint();
		tickPaint.setColor(Color.WHITE);
		tickPaint.setStrokeWidth(1);
		tickPaint.setAntiAlias(true);

		// Each paint is copied from the one before and then changed, so any setting not overridden
		// carries down the chain. For example, speedTextPaint keeps the anti-aliasing and the
		// zero-radius shadow it inherits from scaleArcPaint.
		bigArcPaint = new Paint(tickPaint);
		bigArcPaint.setStyle(Style.STROKE);
		bigArcPaint.setColor(Color.WHITE);
		bigArcPaint.setStrokeWidth(7);
		bigArcPaint.setAntiAlias(true);
		
		
		smallArcPaint = new Paint(bigArcPaint);
		smallArcPaint.setColor(smallArcColor);
		smallArcPaint.setStyle(Style.STROKE);
		smallArcPaint.setStrokeWidth(6);
		smallArcPaint.setShadowLayer(0, 0, 0, smallArcColor);
		smallArcPaint.setAntiAlias(true);

		scaleArcPaint = new Paint(smallArcPaint);
		scaleArcPaint.setColor(scaleArcColor);
		scaleArcPaint.setStyle(Style.STROKE);
		scaleArcPaint.setStrokeWidth(6);
		scaleArcPaint.setShadowLayer(0, 0, 0,Color.WHITE);
		scaleArcPaint.setAntiAlias(true);
		
		Typeface typeFace=Typeface.createFromAsset(context.getAssets(), fontPath);
		speedTextPaint = new Paint(scaleArcPaint);
		speedTextPaint.setStyle(Style.FILL);
		speedTextPaint.setTextSize(120);
		speedTextPaint.setTypeface(typeFace);
		speedTextPaint.setColor(Color.WHITE);
		
		// engineTextPaint differs from speedTextPaint only in its smaller text size.
		engineTextPaint=new Paint(speedTextPaint);
		engineTextPaint.setTextSize(70);

	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}

	/**
	 * Clamps into 0 to maxSpeed: with a maxSpeed of 300, 350 becomes 300 and -5 becomes 0. It
	 * stores the value without redrawing; setSpeed does both.
	 */
	public void setCurrentSpeed(float speed) {
		if (speed > maxSpeed) {
			currentSpeed = maxSpeed;
		} else if (speed < 0) {
			currentSpeed = 0;
		} else {
			currentSpeed = speed;
		}
	}

	/**
	 * Applies the same clamp against maxEngineSpeed for the right dial, also without redrawing.
	 */
	public void setCurrentEngineSpeed(float speed) {
		if (speed > maxEngineSpeed) {
			engineSpeed = maxEngineSpeed;
		} else if (speed < 0) {
			engineSpeed = 0;
		} else {
			engineSpeed = speed;
		}
	}

	//This is called during layout when the size of this view has changed.
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.d("MeterViewTwo","Size changed to " + w + "x" + h);

		// Relies on the centerX and centerY set in onMeasure, which runs before this in a layout
		// pass. The division is integer and truncates. Example: a 600 px wide view with centers at
		// 200 gives radius 150, rightRadius 100 and a right center at x 450, so the two dial
		// circles touch at x 350.
		radius = w / 4;
		RectF oval = dialRect;
		oval.set(centerX - radius, centerY - radius,
				centerX + radius, centerY + radius);
		rightRadius = radius - radius / 3 ;
		rightCenterX = centerX + radius +rightRadius;
		rightCenterY = centerY;
		oval = rightDialRect;
		oval.set(rightCenterX - rightRadius, rightCenterY - rightRadius,
				rightCenterX + rightRadius, rightCenterY + rightRadius);
	}

	//Measure the view and its content to determine the measured width and the measured height. 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Log.d("MeterViewTwo","Width spec++++++++: " + MeasureSpec.toString(widthMeasureSpec));
		Log.d("MeterViewTwo","Height spec++++++++++: " + MeasureSpec.toString(heightMeasureSpec));

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int chosenWidth = chooseSize(widthMode, widthSize);
		int chosenHeight = chooseSize(heightMode, heightSize);

		// The smaller side sets both the width and the centers. With a 900 x 600 limit the
		// dimension is 600, both centers become 200 (integer division by 3), and the measured
		// height is 200 + 200 / 3 truncated to 266, giving a 600 x 266 view.
		int chosenDimension = Math.min(chosenWidth, chosenHeight);

		centerX = centerY = chosenDimension / 3 ;

		setMeasuredDimension(chosenDimension, (int) (centerY + centerX / 3.0f));



	}

	/**
	 * EXACTLY and AT_MOST both take the offered size as is; with no constraint the view asks for
	 * 300 px.
	 */
	private int chooseSize(int mode, int size) {
		switch (mode) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			return size;
		case MeasureSpec.UNSPECIFIED:
			//The parent didn't give any constraint, so we're free to return
			//a size of our choice
		default:
			return getPreferredSize();
		}
	}

	private int getPreferredSize() {
		return 300;
	}

	
	@Override
	public void onDraw(Canvas canvas) {

		// Order matters because each step paints over the earlier ones. The colored speed arc lies
		// on top of its gray track, and the right dial, drawn last, covers the left one where they
		// overlap.
		drawBigArcBackground(canvas);
		drawSmallArcBackground(canvas);
		drawTicks(canvas);
		drawUnitLabel(canvas);
		drawSpeedValue(canvas);
		drawSpeedArc(canvas);
		drawRightDial(canvas);
	}
	
	
	private void drawRightDial(Canvas canvas){
		drawRightBackground(canvas);
		drawRightSmallArc(canvas);
		drawRightTicks(canvas);
		drawRpmLabel(canvas);
		drawRpmValue(canvas);
		drawRightSpeedArc(canvas);
	}
	
	/**
	 * This outer track runs 25 px outside the dial radius. Canvas angles grow clockwise from 3
	 * o'clock, so a start of -200 with a 220 degree sweep runs from 20 degrees below the left
	 * horizontal, over the top, to 20 degrees below the right.
	 */
	private void drawBigArcBackground(Canvas canvas){
		RectF rect = new RectF();
		final float arcX=25;
		rect.set(centerX - radius-arcX, centerY - radius-arcX, centerX + radius+arcX, centerY
				+ radius+arcX);
		Log.d("MeterViewTwo","drawBigCircleBackground");

		canvas.drawArc(rect, -200, 220,
				false, bigArcPaint);
	}
	
	/**
	 * The inner track sits 2 px outside the radius, in the same rectangle the speed arc uses, so
	 * the colored arc lies exactly over it.
	 */
	private void drawSmallArcBackground(Canvas canvas){
		RectF rect = new RectF();
		final float smlArcX=2;
		rect.set(centerX - radius-smlArcX, centerY - radius-smlArcX, centerX + radius+smlArcX, centerY
				+ radius+smlArcX);
		Log.d("MeterViewTwo","drawSmlCircleBackground");

		canvas.drawArc(rect, -200, 220,
				false, smallArcPaint);
	}
	
	private void drawSpeedArc(Canvas canvas){
		RectF rect = new RectF();
		final float smlArcX=2;
		// The sweep is the fraction of full scale times the 220 degree track: 150 of 300 gives 110
		// degrees, ending at 12 o'clock. The clamping in the setters keeps it between 0 and 220.
		float sweepAngle=currentSpeed/maxSpeed*220;
		rect.set(centerX - radius-smlArcX, centerY - radius-smlArcX, centerX + radius+smlArcX, centerY
				+ radius+smlArcX);
		Log.d("MeterViewTwo","drawSmlScaleCircleBackground"+sweepAngle);

		canvas.drawArc(rect, -200, sweepAngle,
				false, scaleArcPaint);
	}
	
	
	/**
	 * Draws the major (white) and minor (gray) ticks of the speed dial.
	 * @param canvas
	 */
	private void drawTicks(Canvas canvas) {

		// angles in radians, the first major tick at 195 degrees
		double startAngle = 3.4033920413889427;

		// Points are placed with y subtracted, so angles run counterclockwise as in ordinary math.
		// Lowering the angle on each step walks the 12 major ticks clockwise across the top, each
		// running 15 px inward from the radius.
		for (int i = 0; i < 12; i++) {
			// tickPaint is shared by both loops, so its color and width are set again for every
			// tick.
			tickPaint.setColor(Color.WHITE);
			tickPaint.setStrokeWidth(3);
			canvas.drawLine(
					centerX + (float) (radius * Math.cos(startAngle)), centerY
							- (float) (radius * Math.sin(startAngle)),
							centerX
							+ (float) ((radius - 15) * Math.cos(startAngle)),
							centerY
							- (float) ((radius - 15) * Math.sin(startAngle)),
							tickPaint);
			startAngle = startAngle - 0.33421198442444605;
		}

		// minor ticks sit halfway between the major ones
		startAngle = 3.23628604917672;
		// The 11 minor ticks fall one in each gap between the 12 major ones and are shorter, at 8
		// px.
		for (int i = 0; i < 11; i++) {
			tickPaint.setColor(Color.GRAY);
			tickPaint.setStrokeWidth(3);
			canvas.drawLine(
					centerX + (float) (radius * Math.cos(startAngle)), centerY
							- (float) (radius * Math.sin(startAngle)),
							centerX
							+ (float) ((radius - 8) * Math.cos(startAngle)),
							centerY
							- (float) ((radius - 8) * Math.sin(startAngle)),
							tickPaint);
			startAngle = startAngle - 0.33421198442444605;

		}
	}
	
	private void drawUnitLabel(Canvas canvas){
		
		String label="km/h";
		Paint unitPaint=new Paint();
		unitPaint.setStyle(Style.FILL_AND_STROKE);
		unitPaint.setShadowLayer(3, 0, 0, Color.WHITE);
		
		unitPaint.setTextSize(18);
		unitPaint.setTypeface(Typeface.SANS_SERIF);
		unitPaint.setColor(Color.WHITE);
		Path path=new Path();
		float[] widths= new float[label.length()];
		unitPaint.getTextWidths(label, widths);
		float advance = 0;
		// Summing the glyph widths makes the path exactly as wide as the label, so the text is
		// centered on centerX, placed at half the center's y plus 4 px.
		for (float w : widths) {
			advance += w;
		}
		path.moveTo(centerX-advance/2,centerY/2+4);
		path.lineTo(centerX+advance/2, centerY/2+4);
		canvas.drawTextOnPath(label, path, 0, 0, unitPaint);
	}
	
	private void drawSpeedValue(Canvas canvas){
		Path path = new Path();
		// The reading is truncated, not rounded, so 87.9 shows as 87.
		String value = String.format("%d",(int)currentSpeed);

		float[] widths = new float[value.length()];
		speedTextPaint.getTextWidths(value, widths);
		// The path starts half the text width left of centerX, which centers the value; the
		// initial 2 and the extra 4 px at the far end lengthen the path a little.
		float advance = 2;
		for (float w : widths) {
			advance += w;
		}

		path.moveTo(centerX - advance / 2f, centerY);
		path.lineTo(centerX + advance / 2.0f+4, centerY);
		canvas.drawTextOnPath(value, path, 0, 0, speedTextPaint);
	} 
	
	private void drawRightBackground(Canvas canvas){
		RectF rect = new RectF();
		final float arcX=25;
		rect.set(rightCenterX - rightRadius-arcX, rightCenterY - rightRadius-arcX, rightCenterX + rightRadius+arcX, rightCenterY
				+ rightRadius+arcX);
		
		Paint paint=new Paint();
		// A solid disc in the resource background color, as large as the outer track, is painted
		// first so the left dial is hidden where the two dials overlap. With radius 150 and
		// rightRadius 100, the left outer track reaches x 375 while this disc starts at 325.
		paint.setColor(getContext().getResources().getColor(R.color.yiibao_background));
		canvas.drawCircle(rightCenterX, rightCenterY, rightRadius+arcX, paint);
		
		Log.d("MeterViewTwo","drawBigCircleBackground");

		canvas.drawArc(rect, -200, 220,
				false, bigArcPaint);
	}
	
	private void drawRightSmallArc(Canvas canvas){
		RectF rect = new RectF();
		final float rpmSmlArcX=2;
		rect.set(rightCenterX - rightRadius-rpmSmlArcX, rightCenterY - rightRadius-rpmSmlArcX, rightCenterX + rightRadius+rpmSmlArcX, rightCenterY
				+ rightRadius+rpmSmlArcX);
		Log.d("MeterViewTwo","drawSmlCircleBackground");

		canvas.drawArc(rect, -200, 220,
				false, smallArcPaint);
	}
	
	private void drawRightSpeedArc(Canvas canvas){
		RectF rect = new RectF();
		final float rpmsmlArcX=2;
		// Uses the same mapping as the speed arc: 3500 of 7000 gives 110 degrees.
		float sweepAngle=engineSpeed/maxEngineSpeed*220;
		rect.set(rightCenterX - rightRadius-rpmsmlArcX, rightCenterY - rightRadius-rpmsmlArcX, rightCenterX + rightRadius+rpmsmlArcX, rightCenterY
				+ rightRadius+rpmsmlArcX);
		Log.d("MeterViewTwo","drawSmlScaleCircleBackground"+sweepAngle);

		canvas.drawArc(rect, -200, sweepAngle,
				false, scaleArcPaint);
	}
	
	private void drawRightTicks(Canvas canvas) {

		// Lays out the ticks as drawTicks does, scaled to rightRadius around the right center.
		double startAngle = 3.4033920413889427;

		for (int i = 0; i < 12; i++) {
			tickPaint.setColor(Color.WHITE);
			tickPaint.setStrokeWidth(3);
			canvas.drawLine(
					rightCenterX + (float) (rightRadius * Math.cos(startAngle)), rightCenterY
							- (float) (rightRadius * Math.sin(startAngle)),
							rightCenterX
							+ (float) ((rightRadius - 15) * Math.cos(startAngle)),
							rightCenterY
							- (float) ((rightRadius - 15) * Math.sin(startAngle)),
							tickPaint);
			startAngle = startAngle - 0.33421198442444605;
		}

		startAngle = 3.23628604917672;
		for (int i = 0; i < 11; i++) {
			tickPaint.setColor(Color.GRAY);
			tickPaint.setStrokeWidth(3);
			canvas.drawLine(
					rightCenterX + (float) (rightRadius * Math.cos(startAngle)), rightCenterY
							- (float) (rightRadius * Math.sin(startAngle)),
							rightCenterX
							+ (float) ((rightRadius - 8) * Math.cos(startAngle)),
							rightCenterY
							- (float) ((rightRadius - 8) * Math.sin(startAngle)),
							tickPaint);
			startAngle = startAngle - 0.33421198442444605;

		}
	}
	
	private void drawRpmLabel(Canvas canvas){
		
		String label="rpm";
		Paint unitPaint=new Paint();
		unitPaint.setStyle(Style.FILL_AND_STROKE);
		unitPaint.setShadowLayer(3, 0, 0, Color.WHITE);
		
		unitPaint.setTextSize(18);
		unitPaint.setTypeface(Typeface.SANS_SERIF);
		unitPaint.setColor(Color.WHITE);
		Path path=new Path();
		float[] widths= new float[label.length()];
		unitPaint.getTextWidths(label, widths);
		float advance = 0;
		for (float w : widths) {
			advance += w;
		}
		// The rpm label sits lower than km/h, at half the center's y plus 40 px.
		path.moveTo(rightCenterX-advance/2,rightCenterY/2+40);
		path.lineTo(rightCenterX+advance/2, rightCenterY/2+40);
		canvas.drawTextOnPath(label, path, 0, 0, unitPaint);
	}
	
	private void drawRpmValue(Canvas canvas){
		Path path = new Path();
		// Truncated like the speed value, then centered on the right dial 4 px below its center
		// line.
		String value = String.format("%d",(int)engineSpeed);

		float[] widths = new float[value.length()];
		engineTextPaint.getTextWidths(value, widths);
		float advance = 0;
		for (float w : widths) {
			advance += w;
		}

		Log.d("MeterViewTwo","advance2: "+advance+"centerX2:"+rightCenterX);
		path.moveTo(rightCenterX - advance / 2f, rightCenterY+4);
		path.lineTo(rightCenterX + advance / 2f, rightCenterY+4);
		canvas.drawTextOnPath(value, path, 0, 0, engineTextPaint);
	} 
	

	/**
	 * Use this to update a speed reading.
	 *
	 * @param speed The current speed to be shown when the dial is drawn.
	 */
	public void setSpeed(float speed) {
		// The clamped value is stored before invalidate, so the next onDraw sees it.
		setCurrentSpeed(speed);
		invalidate();
	}
	
	public void setEngineSpeed(float engineSpeed){
		setCurrentEngineSpeed(engineSpeed);
		invalidate();
	}
	
	public void setSpeeds(float speed,float engineSpeed){
		// Both readings are updated before a single invalidate, so the pair shows in one redraw.
		setCurrentSpeed(speed);
		setCurrentEngineSpeed(engineSpeed);
		invalidate();
	}
	
	public void releaseResources(){
		// Call this only once the view will not draw again, since the draw methods rely on these
		// paints.
		tickPaint=null;
		speedTextPaint=null;
		bigArcPaint=null;
		smallArcPaint=null;
		scaleArcPaint=null;
		engineTextPaint=null;
		dialRect=null;
		rightDialRect=null;
	}

}
