package com.zenrovia.car.bluetooth;

import android.os.Bundle;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.ui.base.BaseActivity;

/**
 * Debug console: the typed text goes to the connected device as raw bytes.
 */
public class BluetoothChat extends BaseActivity {

	private TextView outEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_chat);
		outEditText = (TextView) findViewById(R.id.edit_text_out);
		outEditText.setOnEditorActionListener(new ChatEditorActionListener(this));
		findViewById(R.id.button_send).setOnClickListener(new ChatSendClickListener(this));
	}

	/**
	 * Sends through the service's device writer, which drops the bytes unless connected, then
	 * clears the input.
	 */
	static void sendMessage(BluetoothChat chat, String message) {
		// Empty input sends nothing and leaves the field as it is.
		if (message.length() > 0) {
			// getBytes without a charset uses the platform default, UTF-8 on Android.
			CarDataParser.writeDataToDevice(message.getBytes());
			// Cleared whether or not the bytes went out.
			chat.outEditText.setText("");
		}
	}
}
