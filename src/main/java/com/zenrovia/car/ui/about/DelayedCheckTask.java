/*
 * Posted by AboutActivity.onResume with a 200 ms delay. It starts the non-forced software check
 * and, if the activity is not yet destroyed, the firmware check.
 */
package com.zenrovia.car.ui.about;

class DelayedCheckTask implements Runnable {
	final AboutActivity activity;

	DelayedCheckTask(AboutActivity wrapped) {
		super();
		activity = wrapped;
	}
	
	@Override
	public void run() {
		activity.softwareUpdater.startCheck(false);
		if (activity.firmwareUpdater != null) {
			activity.firmwareUpdater.checkFirmwareUpdate(false);
		}
	}
}
