/*
 * When the user cancels the progress dialog, interrupts the download thread and any send thread,
 * then dismisses the dialog.
 */
package com.zenrovia.car.ui.about;

import android.content.DialogInterface;

class FirmwareDownloadCancelListener implements DialogInterface.OnCancelListener {

	final StartDownloadListener parent;

	FirmwareDownloadCancelListener(StartDownloadListener a) {
		parent = a;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reaches the updater through the StartDownloadListener that created this listener.
		parent.parent.downloadThread.interrupt();
		// 下载阶段发送线程还没有创建
		if (parent.parent.sendThread != null) {
			parent.parent.sendThread.interrupt();
		}
		parent.parent.progressDialog.dismiss();
	}

}
