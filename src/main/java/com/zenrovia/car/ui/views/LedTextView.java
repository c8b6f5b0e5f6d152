/*
 * Replaces the typeface in both constructors with a font file loaded from the fonts folder of the
 * app's assets, so text set in layouts or in code shows in that font.
 */
package com.zenrovia.car.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class LedTextView extends TextView {

	private String fontDir = "fonts";
	private String fontPath = fontDir + File.separator + "yejing-digital.TTF";

	public LedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	};

	public LedTextView(Context context, AttributeSet attrs,
			int defStyleAttribute) {
		super(context, attrs, defStyleAttribute);
		applyFont(context);
	};

	private void applyFont(final Context context) {
		// A new Typeface is created from the asset for every instance.
		setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
	}
}
