/*
 * Draws a circular score gauge: a faint full ring, an arc over it that starts at the top and spans
 * sweepAngle degrees clockwise, and displayValue centred inside with the 分 label beneath. Sizes
 * come from a fixed unitSize of 14 pixels, not from screen density, and the view sets its own
 * square layout parameters. sweepAngle and displayValue are package-visible and are only read by
 * this class, so whatever moves the arc and the number comes from outside onDraw. The score
 * constructor also registers a pre-draw listener, and setScore creates a CircleArcAnimator for
 * this view without keeping a reference to it.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class CircleArc extends View {

	private Paint textPaint;
	private Paint arcPaint;
	private Paint bgPaint;
	private RectF arcRect;
	private float unitSize;
	
	int score;
	int displayValue;
	
	private int bgColor = 0x70000000;
	private int arcColor = 0xDDFFFFFF;

	float sweepAngle = 0;
	
	public CircleArc(Context context,int score) {
		super(context);
		
		this.score = score;
		initPaintsWithScore(score);
	}
	public CircleArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public void setScore(int score){
		this.score = score;
		//设置完score后，开启动画
		new CircleArcAnimator(this);
	}
	
	/**
	 * The paint setup here is repeated in initPaintsWithScore, so the two constructors draw alike
	 * only while both copies match.
	 */
	public void initPaints() {
		this.getResources();
		unitSize =  14 ;
		
		//background_paint , use to draw the full ring behind the arc
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(arcColor);
		bgPaint.setStrokeWidth(unitSize * 0.5f);
		bgPaint.setStyle(Paint.Style.STROKE);		
		// setAlpha after setColor replaces the colour's own 0xDD alpha with 50 out of 255, which
		// makes the background ring faint.
		bgPaint.setAlpha(50);
		//arc_paint, use to paint arc
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(arcColor);
		arcPaint.setTextSize(unitSize*6);
		arcPaint.setStrokeWidth(unitSize * 0.5f);
		arcPaint.setTextAlign(Paint.Align.CENTER);
		arcPaint.setStyle(Paint.Style.STROKE);
		
		//initialize paint object ,apply parameter to it 
		textPaint = new Paint();
		textPaint.setColor(arcColor);
		arcPaint.setStrokeWidth(unitSize * 0.3f);
		textPaint.setTextSize(unitSize * 8);
		textPaint.setAntiAlias(true);

		arcRect = new RectF();
		// The rectangle runs from 7 to 259 pixels on both axes, leaving room for half of the
		// 7-pixel ring stroke, and its centre is at 133.
		arcRect.set(unitSize * 0.5f, unitSize * 0.5f, unitSize * (16.5f +2), unitSize * (16.5f +2));
	
		// The view is 14 × 19.5 = 273 pixels square, one unit larger than the ring's outer edge.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(unitSize * (18f+1.5f)), (int)(unitSize * (18f+1.5f)));
		this.setLayoutParams(params);
	}
	
	public void initPaintsWithScore(int score) {
		this.score = score;
		
		this.getResources();
		unitSize =14 ;
		
		//background_paint , use to draw the full ring behind the arc
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(arcColor);
		bgPaint.setStrokeWidth(unitSize * 0.5f);
		bgPaint.setStyle(Paint.Style.STROKE);		
		bgPaint.setAlpha(50);
		//arc_paint, use to paint arc
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(arcColor);
		arcPaint.setTextSize(unitSize*6);
		arcPaint.setStrokeWidth(unitSize * 0.5f);
		arcPaint.setTextAlign(Paint.Align.CENTER);
		arcPaint.setStyle(Paint.Style.STROKE);
		
		//initialize paint object ,apply parameter to it 
		textPaint = new Paint();
		textPaint.setColor(arcColor);
		arcPaint.setStrokeWidth(unitSize * 0.3f);
		textPaint.setTextSize(unitSize * 8);
		textPaint.setAntiAlias(true);
		
		arcRect = new RectF();
		arcRect.set(unitSize * 0.5f, unitSize * 0.5f, unitSize * (16.5f +2) , unitSize * (16.5f +2));
	
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)(unitSize * (18f+1.5f)), (int)(unitSize * (18f+1.5f)));
		this.setLayoutParams(params);
		
		//设置完score后，开启动画
		ViewTreeObserver treeObserver = getViewTreeObserver();
		treeObserver.addOnPreDrawListener(new  CircleArcPreDrawListener(this));
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// An angle of -90 puts the start at twelve o'clock, and the full 360-degree ring is drawn
		// before the score arc so that the arc paints over it.
		canvas.drawArc(arcRect, -90, 360, false, bgPaint);

		canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
		
		// measure the score text to center it
		String pValue = "" + displayValue;
		float[] widths = new float[pValue.length()];
		textPaint.getTextWidths(pValue, widths);

		float advance = 0f;
		for (float iwidth : widths) {
			advance += iwidth;
		}
		
		String dispValue = "" + displayValue;
		// x works out to 133 - advance/2, which centres the number on the ring's centre; for a
		// number 100 px wide the text starts at 83. The baseline is at 154 px.
		canvas.drawText(dispValue, (unitSize * (18f))/2 - advance/2 + 0.5f*unitSize, (unitSize * 11.0f), textPaint);	
		
		Paint keyPaint = new Paint(textPaint);
		keyPaint.setTextSize(4*unitSize);
		pValue = "分";
		widths = new float[pValue.length()];
		keyPaint.getTextWidths(pValue, widths);

		advance = 0f;
		for (float iwidth : widths) {
			advance += iwidth;
		}
		
		dispValue = "分";
		// The label is measured with a copy of textPaint at half the size (56 px) and centred the
		// same way, with its baseline 56 px below the number's, at 210.
		canvas.drawText(dispValue, (unitSize * (18f))/2 - advance/2 + 0.5f*unitSize, (unitSize * 11.0f)+4*unitSize, keyPaint);	
	}
	
}
