/*
 * Runs the firmware download and its size check off the UI thread. Any exception from either step
 * is turned into a download-failed message on the updater's handler.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;

class FirmwareDownloadThread extends Thread {

	final FirmwareUpdater parent;
	private final String url;
	
	FirmwareDownloadThread(FirmwareUpdater a, String url) {
		parent = a;
		this.url = url;
	}

	public void run() {
		try {
			parent.downloadFile(url);
			parent.verifyDownloadedFile();
		}catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = parent.MSG_DOWNLOAD_FAILED;
			parent.handler.sendMessage(message);
		}
	}
}
