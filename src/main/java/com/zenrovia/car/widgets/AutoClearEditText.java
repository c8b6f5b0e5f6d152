/*
 * The clear icon sits in the right compound-drawable slot. A text watcher shows it whenever the
 * text is non-empty. A touch released over that slot empties the field, which in turn hides the
 * icon again.
 */
package com.zenrovia.car.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenrovia.car.R;

/** A text field with a clear icon at its end while it holds text; tapping the icon empties it. */
public class AutoClearEditText extends EditText {
	private final Drawable clearIcon;

	public AutoClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = context.getResources().getDrawable(R.drawable.auto_clear_selector);
		// Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws with the drawable's existing bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClearIcon(s.length() > 0);
			}

			public void afterTextChanged(Editable s) {
			}
		});
		showClearIcon(false);
	}

	private void showClearIcon(boolean show) {
		Drawable[] d = getCompoundDrawables();
		// Only slot 2, the right one, changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
