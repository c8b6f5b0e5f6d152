/*
 * Keyboard listener for plate entry that logs every press, release, text and key event. onKey acts
 * by code: cancel hides the keyboard and shift toggles case and re-applies the keyboard. Mode
 * change clears the shifted flag. Any other code is an index into the provinces array, and that
 * entry is written into the action button.
 */
package com.zenrovia.car.login;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

import com.zenrovia.car.util.LogUtil;

import java.util.List;

class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	final CarPlateKeyboard plateKeyboard;

	KeyboardActionListener(CarPlateKeyboard plateKeyboard) {
		super();
		this.plateKeyboard = plateKeyboard;
	}

	/**
	 * Swipe gestures have no effect on this keyboard.
	 */
	@Override
	public void swipeUp() {

	}

	@Override
	public void swipeRight() {

	}

	@Override
	public void swipeLeft() {

	}

	@Override
	public void swipeDown() {

	}

	@Override
	public void onText(CharSequence text) {
		LogUtil.logWarn(plateKeyboard.logTag, "onText " + text.toString()); //$NON-NLS-1$
	}

	@Override
	public void onRelease(int primaryCode) {
		LogUtil.logWarn(plateKeyboard.logTag, "onRelease " + primaryCode); //$NON-NLS-1$
	}

	@Override
	public void onPress(int primaryCode) {
		LogUtil.logWarn(plateKeyboard.logTag, "onPress " + primaryCode); //$NON-NLS-1$
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		LogUtil.logWarn(plateKeyboard.logTag, "onKey " + primaryCode); //$NON-NLS-1$

		// The action button's editable text is read before the key is dispatched.
		Editable editable = plateKeyboard.actionButton.getEditableText();

		if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			// hide window
			plateKeyboard.hide();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable != null && editable.length() > 0) {
			}
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			plateKeyboard.toggleCase();
			plateKeyboard.keyboardView.setKeyboard(plateKeyboard.keyboard);
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			// Mode change re-applies the keyboard only when shifted was set; otherwise the key
			// does nothing.
			if (plateKeyboard.shifted) {
				plateKeyboard.shifted = false;
				plateKeyboard.keyboardView.setKeyboard(plateKeyboard.keyboard);
			}

		} else {
			// primaryCode must be a valid index into provinces; a code outside its range throws
			// ArrayIndexOutOfBoundsException. setText replaces the text, so the button shows one
			// entry at a time.
			plateKeyboard.actionButton.setText(plateKeyboard.provinces[primaryCode]);
			List<Keyboard.Key> keys = plateKeyboard.keyboard.getKeys();
			// After each selection, every key of the current keyboard is logged.
			for (Keyboard.Key key : keys) {
				LogUtil.logWarn(plateKeyboard.logTag, key.toString());
			}
		}

	}

}
