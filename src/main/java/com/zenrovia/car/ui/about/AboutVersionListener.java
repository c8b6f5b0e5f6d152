/*
 * Turns a four-byte version frame into device and hardware version strings. It hands them to
 * AboutActivity twice: by message 1003 for the views and by a direct saveVersions call.
 */
package com.zenrovia.car.ui.about;

import android.os.Bundle;
import android.os.Message;

import com.zenrovia.car.bluetooth.messages.FrameCallback;

class AboutVersionListener implements FrameCallback {
	final AboutActivity activity;

	AboutVersionListener(AboutActivity wrapped) {
		super();
		this.activity = wrapped;
	}
	
	@Override
	public void onFrame(byte b0, byte b1, byte b2, byte b3, int flag) {
		String deviceVersion = "1.0";
		String hardwareVersion = "1.0";
		
		// Device version is b1.b0; for example, b1=2 and b0=3 give "2.3". If neither byte is
		// positive, "1.0" is kept.
		if((b0 > 0) || (b1 > 0)) {
			deviceVersion = String.valueOf(b1) + "." + String.valueOf(b0);
		}

		// Hardware version is built the same way as b3.b2, with the same "1.0" fallback.
		if((b2 > 0) || (b3 > 0)) {
			hardwareVersion = String.valueOf(b3) + "." + String.valueOf(b2);
		}
		
		Message message = new Message();
		message.what = 1003;
		Bundle b = new Bundle();
		b.putString("dv", deviceVersion);
		b.putString("fv", hardwareVersion);
		
		message.setData(b);
		activity.handler.sendMessage(message);
		
		activity.saveVersions(deviceVersion, hardwareVersion);
	}
}
