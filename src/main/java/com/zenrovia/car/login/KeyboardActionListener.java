package com.zenrovia.car.login;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;

import com.zenrovia.car.util.LogUtil2;

import java.util.List;

class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

	final CarPlateKeyboard keyboardActivity;

	KeyboardActionListener(CarPlateKeyboard keyboardActivity) {
		super();
		this.keyboardActivity = keyboardActivity;
	}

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
		LogUtil2.logWarn(keyboardActivity.logTag, "onText " + text.toString()); //$NON-NLS-1$
	}

	@Override
	public void onRelease(int primaryCode) {
		LogUtil2.logWarn(keyboardActivity.logTag, "onRelease " + primaryCode); //$NON-NLS-1$
	}

	@Override
	public void onPress(int primaryCode) {
		LogUtil2.logWarn(keyboardActivity.logTag, "onPress " + primaryCode); //$NON-NLS-1$
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		LogUtil2.logWarn(keyboardActivity.logTag, "onKey " + primaryCode); //$NON-NLS-1$

		Editable editable = keyboardActivity.actionButton.getEditableText();

		if (primaryCode == Keyboard.KEYCODE_CANCEL) {
			// hide window
			keyboardActivity.hide();
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable != null && editable.length() > 0) {
			}
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			keyboardActivity.toggleCase();
			keyboardActivity.keyboardView.setKeyboard(keyboardActivity.keyboard);
		} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
			if (keyboardActivity.shifted) {
				keyboardActivity.shifted = false;
				keyboardActivity.keyboardView.setKeyboard(keyboardActivity.keyboard);
			}

		} else {
			keyboardActivity.actionButton.setText(keyboardActivity.provinces[primaryCode]);
			List<Keyboard.Key> keys = keyboardActivity.keyboard.getKeys();
			for (Keyboard.Key key : keys) {
				LogUtil2.logWarn(keyboardActivity.logTag, key.toString());
			}
		}

	}

}
