/*
 * Handles the Update button of the update-available dialog. It builds a fresh horizontal progress
 * dialog for the download, wires its cancel and dismiss listeners, and starts downloading the
 * firmware URL from the version check.
 */
package com.zenrovia.car.ui.about;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zenrovia.car.R;

class StartDownloadListener implements DialogInterface.OnClickListener {
	private final String fileSizeText;
	final FirmwareUpdater parent;
	
	StartDownloadListener(FirmwareUpdater a, String fileSizeText) {
		parent = a;
		this.fileSizeText = fileSizeText;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each click creates a new dialog that replaces the updater's shared progressDialog, which
		// the upload phase later reuses.
		parent.progressDialog = new ProgressDialog(parent.activity);
		parent.progressDialog.setTitle(R.string.downloading);
		// fileSizeText is the rounded size already formatted by showUpdateAvailable, such as "3
		// MB".
		parent.progressDialog.setMessage(parent.activity.getText(R.string.please_wait) 
				+ "\n" 
				+ parent.activity.getText(R.string.filesize)
				+ fileSizeText);
		parent.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		parent.progressDialog.setProgress(0);
		parent.progressDialog.setMax(100);
		// Only outside touches are blocked; the back key can still cancel the dialog, which runs
		// FirmwareDownloadCancelListener.
		parent.progressDialog.setCanceledOnTouchOutside(false);
		parent.progressDialog.setOnCancelListener(new FirmwareDownloadCancelListener(this));
		parent.progressDialog.setOnDismissListener(new ThreadStopListener(this));

		parent.startDownload(parent.firmwarePath);
	}
}
