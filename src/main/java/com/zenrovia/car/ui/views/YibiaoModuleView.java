/*
 * Compound view that inflates a layout into itself and offers setters for its value, unit and name
 * text views. Each constructor stores the context before calling initViews, which needs it.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovia.car.R;

public class YibiaoModuleView extends RelativeLayout {
	private Context context;

	private TextView valueView;
	private TextView unitView;
	private TextView nameView;

	public YibiaoModuleView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public YibiaoModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		initViews();

	}

	public YibiaoModuleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();

	}

	private void initViews() {
		// Inflating with this view as root adds the layout's views as its children, so the
		// returned root is this view and the lookups search those children.
		View rootView = LayoutInflater.from(context).inflate(R.layout.yibiao_module_view, this);
		valueView = (TextView) rootView.findViewById(R.id.module_value);
		unitView = (TextView) rootView.findViewById(R.id.module_unit);
		nameView = (TextView) rootView.findViewById(R.id.module_name);
	}

	public void setBackgroud(int background) {
		this.setBackgroundResource(background);
	}

	/**
	 * TextView.setTextSize(float) takes the size in scaled pixels.
	 */
	public void setValueTextSize(float size) {
		valueView.setTextSize(size);
	}

	/**
	 * An int goes to TextView.setText(int), which treats it as a string resource id, not a number
	 * to show. The same holds for setUnit and setName; to show a number, pass a CharSequence.
	 */
	public void setValue(int value) {
		valueView.setText(value);
	}

	public void setValue(CharSequence value) {
		valueView.setText(value);
	}

	public void setUnit(int unit) {
		unitView.setText(unit);
	}

	public void setUnit(CharSequence unit) {
		unitView.setText(unit);
	}

	public void setName(int name) {
		nameView.setText(name);
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}
}
