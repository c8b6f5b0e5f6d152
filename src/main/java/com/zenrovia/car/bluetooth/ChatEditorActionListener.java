package com.zenrovia.car.bluetooth;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Sends the typed text when the return key is released.
 */
class ChatEditorActionListener implements TextView.OnEditorActionListener {

	final BluetoothChat chat;

	ChatEditorActionListener(BluetoothChat chat) {
		this.chat = chat;
	}

	// The action listener for the EditText widget, to listen for the return key
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// If the action is a key-up event on the return key, send the message
		if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {
			String message = view.getText().toString();
			BluetoothChat.sendMessage(this.chat, message);
		}
		Log.i("BluetoothChat", "END onEditorAction");
		// Always true, so every editor action is consumed.
		return true;
	}

}
