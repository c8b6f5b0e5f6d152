// Stand-in for the navigation SDK's BNDialog, written from the app's calls (no maker's code).
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title and a message, dark on white, and up to two buttons; a button closes the dialog, then calls its listener. */
public class BNDialog extends Dialog {
	public interface OnNaviClickListener {
		void onClick();
	}

	private final TextView title;
	private final TextView message;
	private final Button firstButton;
	private final Button secondButton;
	private OnNaviClickListener firstListener;
	private OnNaviClickListener secondListener;

	public BNDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(32, 24, 32, 24);
		root.setBackgroundColor(0xFFFFFFFF);
		title = new TextView(activity);
		title.setTextSize(18);
		title.setTextColor(0xFF212121);
		message = new TextView(activity);
		message.setTextColor(0xFF212121);
		message.setPadding(0, 16, 0, 16);
		LinearLayout buttons = new LinearLayout(activity);
		firstButton = new Button(activity);
		secondButton = new Button(activity);
		for (final Button b : new Button[] { firstButton, secondButton }) {
			b.setVisibility(View.GONE);
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OnNaviClickListener l = b == firstButton ? firstListener : secondListener;
					dismiss();
					if (l != null) {
						l.onClick();
					}
				}
			});
			buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(title);
		root.addView(message);
		root.addView(buttons);
		setContentView(root);
	}

	public BNDialog enableBackKey(boolean enable) {
		setCancelable(enable);
		return this;
	}

	public BNDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public BNDialog setContentMessage(String text) {
		message.setText(text);
		return this;
	}

	public BNDialog setFirstBtnText(String text) {
		firstButton.setText(text);
		firstButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setSecondBtnText(String text) {
		secondButton.setText(text);
		secondButton.setVisibility(View.VISIBLE);
		return this;
	}

	public BNDialog setOnFirstBtnClickListener(OnNaviClickListener listener) {
		firstListener = listener;
		return this;
	}

	public BNDialog setOnSecondBtnClickListener(OnNaviClickListener listener) {
		secondListener = listener;
		return this;
	}
}
