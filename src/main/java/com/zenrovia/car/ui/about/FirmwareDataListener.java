/*
 * Routes each raw reply frame from the device to the updater. Byte 1 selects which upload step the
 * reply answers, and byte 2 carries that step's status code.
 */
package com.zenrovia.car.ui.about;

import com.zenrovia.car.bluetooth.messages.RawBytesListener;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

class FirmwareDataListener implements RawBytesListener {
	final FirmwareUpdater parent;
	
	FirmwareDataListener(FirmwareUpdater updater) {
		parent = updater;
	}

	@Override
	public void onBytes(byte[] data) {
		LogUtil.logDebug("UpdateFw", "onFirewareListener :" + CarUtils.bytesToHex(data));
		// A frame shorter than three bytes throws ArrayIndexOutOfBoundsException here.
		byte cmd = data[1];
		byte state = data[2];
		// 0x00 answers the header frame, 0x01 a data chunk and 0x02 the end frame; any other
		// command byte is ignored.
		switch (cmd) {
		case 0x00:
			parent.handleFirstCommandResult(state);
			break;
		case 0x01:
			parent.handleDataCommandResult(state);
			break;
		case 0x02:
			parent.handleEndCommandResult(state);
			break;
		}
	}
	
}
