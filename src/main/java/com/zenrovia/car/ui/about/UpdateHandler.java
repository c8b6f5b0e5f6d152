/*
 * Runs AppUpdater's UI steps on the looper it was created on, switching on the literal message
 * codes; codes without a case are ignored.
 */
package com.zenrovia.car.ui.about;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final AppUpdater updater;
	
	public UpdateHandler(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		
		case -2:
			updater.showDownloadFailed();
			
			break;
			
		case -1:
			updater.showNotFound();
			
			break;

		case 0:
			// Cancelling fires DownloadCancelListener and DownloadDismissListener, which interrupt
			// the thread and dismiss the dialog, before the install check runs.
			updater.downloadDialog.cancel();
			
			updater.installApk();
			
			break;
			
		case 3:
			int prc = msg.arg1;
			updater.downloadDialog.setProgress(prc);
			
			break;
			
		case 1:
			updater.showCurrentVersion();
			
			break;
			
		case 4:
			// Marks the APK version row when a newer build is found.
			updater.activity.showApkVersion("发现新版本");
			
			break;
		}
	}
}
