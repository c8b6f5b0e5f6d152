/*
 * Background body of AppUpdater.startCheck: fetches the server version and, when it is newer than
 * the installed one, posts MSG_NEW_VERSION and sets hasNewVersion.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;

import com.zenrovia.car.util.CarUtils;

class CheckUpdateTask implements Runnable {
	final AppUpdater updater;
	
	CheckUpdateTask(AppUpdater owner) {
		super();
		updater = owner;
	}
	
	@Override
	public void run() {
		try {
			if(updater.checkServerVersion()) {				
				String currentVersion = updater.getVersionName(updater.activity);
				// Only a positive result counts as an update. Equal or older versions, and a
				// failed server check, leave hasNewVersion unchanged.
				int result = CarUtils.compareVersion(updater.latestVersion, currentVersion);
				if(result > 0) {
					Message message = new Message();
					message.what = updater.MSG_NEW_VERSION;
					updater.handler.sendMessage(message);
					
					updater.hasNewVersion = true;
				}
			}
				
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
}
