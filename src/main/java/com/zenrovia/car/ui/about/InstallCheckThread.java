/*
 * Posts MSG_DOWNLOAD_DONE from a new thread so that installApk runs on the handler's thread, not
 * on the download thread.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;

class InstallCheckThread extends Thread {
	final AppUpdater updater;
	
	InstallCheckThread(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = updater.MSG_DOWNLOAD_DONE;
		updater.handler.sendMessage(message);
	}
}
