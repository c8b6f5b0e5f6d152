/*
 * Update button of the offer dialog: it builds a new horizontal progress dialog showing the
 * formatted size and starts the download from remoteFilePath.
 */
package com.zenrovia.car.ui.about;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zenrovia.car.R;

class StartDownloadClickListener implements android.content.DialogInterface.OnClickListener {
	private final String fileSize;
	final AppUpdater updater;
	
	StartDownloadClickListener(AppUpdater owner, String fileSize) {
		super();
		updater = owner;
		this.fileSize = fileSize;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.downloadDialog = new ProgressDialog(updater.activity);
				
		updater.downloadDialog.setTitle(R.string.downloading);
		updater.downloadDialog.setMessage(updater.activity.getText(R.string.please_wait) + "\n" + updater.activity.getText(R.string.filesize) + fileSize);
		updater.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updater.downloadDialog.setProgress(0);

		// The 0–100 range matches the percentage that DownloadThread posts.
		updater.downloadDialog.setMax(100);
		// Touches outside the dialog do not cancel it; the back key still does, through
		// DownloadCancelListener.
		updater.downloadDialog.setCanceledOnTouchOutside(false);
		
		// Listeners are attached before startDownload shows the dialog.
		updater.downloadDialog.setOnCancelListener(new DownloadCancelListener(this));
		
		updater.downloadDialog.setOnDismissListener(new DownloadDismissListener(this));
		
		updater.startDownload(updater.remoteFilePath);
	}
}
