/*
 * Shows one score item by inflating a layout into this RelativeLayout and filling its value, unit
 * and name text views. Each text setter has an int overload, which TextView treats as a string
 * resource ID, and a CharSequence overload for literal text.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovia.car.R;

public class DriveScoreUnitView extends RelativeLayout {

	private TextView valueText;
	private TextView unitText;
	private TextView nameText;
	
	private Context context;
	
	
	public DriveScoreUnitView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}


	public DriveScoreUnitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public DriveScoreUnitView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.drive_score_unit, this);
		valueText = (TextView)view.findViewById(R.id.value_text);
		unitText = (TextView)view.findViewById(R.id.unit_text);
		nameText = (TextView)view.findViewById(R.id.name_text);
	}
	
	/**
	 * This sets the background of the whole unit, not of one of the text views.
	 */
	public void setBackgroud(int backgroudId) { 
		setBackgroundResource(backgroudId);
	}
	
	public void setValueTextSize(float size) {
		valueText.setTextSize(size);
	}
	
	/**
	 * TextView.setText(int) looks the number up as a string resource, so passing a score such as
	 * 85 throws Resources.NotFoundException; pass String.valueOf(85) to the CharSequence overload
	 * instead.
	 */
	public void setValue(int valueId) {
		valueText.setText(valueId);
	}
	
	public void setValue(CharSequence value) {
		valueText.setText(value);
	}
	
	public void setUnit(int unitId) {
		unitText.setText(unitId);
	}
	
	public void setUnit(CharSequence unit) {
		unitText.setText(unit);
	}
	
	public void setName(int nameId) {
		nameText.setText(nameId);
	}
	
	public void setName(CharSequence nameString) {
		nameText.setText(nameString);
	}
}
