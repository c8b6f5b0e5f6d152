/*
 * Puts an on-screen keyboard into the host activity's KeyboardView, loading its keys from an XML
 * resource and wiring a listener object built around this instance. toggleCase switches every
 * letter key between cases by rewriting both its label and its first key code, so the text shown
 * and the code sent stay matched. show and hide only change the view's visibility.
 */
package com.zenrovia.car.login;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;

import com.zenrovia.car.R;

import java.util.List;

public class CarPlateKeyboard {

	Keyboard keyboard;
	KeyboardView keyboardView;
	Button actionButton;
	private Context context;
	private Activity activity;

	/**
	 * Tracks the current case of the letter keys; starting false means the first toggleCase call
	 * takes the uppercase branch.
	 */
	public boolean locked = false;
	public boolean upperCase = false;
	boolean shifted = false;

	String logTag = "CarKeyboard";

	String[] provinces = { "京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉",
			"黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青",
			"新", "藏" };

	public CarPlateKeyboard(Activity a, Context ctx, Button btn) {
		activity = a;
		context = ctx;
		actionButton = btn;
		keyboard = new Keyboard(ctx, R.xml.jianxie);
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		keyboardView.setOnKeyboardActionListener(keyboardActionListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it with the view.
	 */
	private KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardActionListener(this);

	/**
	 * Each call flips upperCase and then walks all keys, changing only those whose label passes
	 * isLetter.
	 */
	final void toggleCase() {
		List<Keyboard.Key> keylist = keyboard.getKeys();
		if (upperCase) {
			upperCase = false;

			for (Keyboard.Key key : keylist) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					// Codes move by the ASCII gap between cases, for example 'A' = 65 plus 32
					// gives 'a' = 97.
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {
			upperCase = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isLetter(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	public void show() {
		int visibility = keyboardView.getVisibility();
		// Only a hidden view is made visible, so calling show on a visible keyboard changes
		// nothing.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		// INVISIBLE keeps the view's layout space, unlike GONE.
		keyboardView.setVisibility(View.INVISIBLE);
	}

	/**
	 * True when the lowercased label occurs in the alphabet string, for example "Q" becomes "q"
	 * and is found, while "京" gives -1 and false.
	 */
	private boolean isLetter(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

}
