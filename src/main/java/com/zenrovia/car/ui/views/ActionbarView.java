/*
 * Builds a title bar by inflating a layout straight into this RelativeLayout and keeping
 * references to a left image button, a title text view and a right image button. Both buttons
 * share the one clickListener object, which is built around this view. A listener passed to
 * setOnActionBtnClickListener is only stored in actionBtnListener. The setters forward title text,
 * size, colour and button images to the inflated children.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovia.car.R;

public class ActionbarView extends RelativeLayout {
	
	String logTag ="ActionbarView:";

	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView titleView;
	
	private Context context;
	
	ActionbarListener actionBtnListener;
	
	public ActionbarView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	public ActionbarView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public ActionbarView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// Passing this as the root attaches the layout's children to this view, so the returned
		// view is this view itself and the lookups below search its children.
		View view = LayoutInflater.from(context).inflate(R.layout.actionbar_view, this);

		leftButton = (ImageButton)view.findViewById(R.id.actionbar_left_btn);
		leftButton.setOnClickListener(clickListener);
		titleView = (TextView)view.findViewById(R.id.actionbar_title);
		rightButton = (ImageButton)view.findViewById(R.id.actionbar_right_btn);
		rightButton.setOnClickListener(clickListener);
	}

	public void setTitle(int stringResId) {
		titleView.setText(stringResId);
	}

	public void setTitle(CharSequence textString) {
		titleView.setText(textString);
	}

	public void setTitleSize(int size) {
		titleView.setTextSize(size);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
	
	/**
	 * Setting an image also makes the button visible, so a button keeps whatever visibility the
	 * layout gives it until an image is set.
	 */
	public void setLeftButtonImage(int resId){
		leftButton.setBackgroundResource(resId);
		leftButton.setVisibility(VISIBLE);
	}
	
	public void setRightButtonImage(int resId){
		rightButton.setBackgroundResource(resId);
		rightButton.setVisibility(VISIBLE);
		invalidate();
	}
	
	public void setOnActionBtnClickListener(ActionbarListener listener) {
		actionBtnListener = listener;
	}
	
	/**
	 * Field initializers run right after super() and before each constructor body, so this
	 * listener already exists when initViews attaches it to both buttons.
	 */
	public OnClickListener clickListener = new ActionbarClickListener(this);
}
