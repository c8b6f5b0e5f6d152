/*
 * Reads the chat's outgoing edit field on each click and passes its current text to
 * BluetoothChat.sendMessage.
 */
package com.zenrovia.car.bluetooth;

import android.view.View;
import android.widget.TextView;

import com.zenrovia.car.R;

class ChatSendClickListener implements View.OnClickListener {

	final BluetoothChat chat;

	ChatSendClickListener(BluetoothChat chat) {
		this.chat = chat;
	}

	@Override
	public void onClick(View view) {
		// Send a message using content of the edit text widget
		TextView outEditText = (TextView)this.chat.findViewById(R.id.edit_text_out);
		String message = outEditText.getText().toString();
		BluetoothChat.sendMessage(this.chat, message);
	}
}
