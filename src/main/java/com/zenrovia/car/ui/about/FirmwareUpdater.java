/*
 * Drives a firmware upgrade of a Bluetooth-connected device. A version check fills in the server's
 * version, file URL, CRC and size. Confirming starts an HTTP download to external storage. A
 * matching file size then sends a header frame; once the device acknowledges it, a send thread
 * pushes 512-byte chunks, and each success reply calls requestSend for the next one. Worker
 * threads mostly report by posting Message codes to the shared handler, and handleMessage does the
 * UI work for those codes. Device replies arrive through the listener installed by
 * registerListener.
 */
package com.zenrovia.car.ui.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.RawBytesListener;
import com.zenrovia.car.net.NetworkUtils;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FirmwareUpdater {

	private final String TAG = "UpdateFw";
	private final int progressStep1 = 20;
	
	private final int progressStep2 = 80;
	
	/**
	 * 进度最大为100
	 */
	private final int progressMax = 100;

	/**
	 * Built by StartDownloadListener when the user accepts the update and null before that. The
	 * same dialog shows download percent first, then upload percent.
	 */
	ProgressDialog progressDialog = null;
	private String fileName = "UBOX_APP.bin";
	/**
	 * Both the download target and the upload source; each download truncates and rewrites it.
	 */
	private String filePath = Environment.getExternalStorageDirectory()+"/"+fileName;
	/**
	 * Set from the HTTP Content-Length during download and from the on-disk size when sending; it
	 * is the divisor for the progress percentage.
	 */
	private int fileLength = 0;
	

	/**
	 * Codes posted to handler and decoded in handleMessage; the non-private ones are read by the
	 * helper threads in this package.
	 */
	private final int MSG_SHOW_PROGRESS = 0; // 显示进度条
	private final int MSG_ONE = 1;
	private final int MSG_TWO = 2;
	private final int MSG_PROGRESS = 3; // 更新进度条
	private final int MSG_NO_UPDATE = -1; //检查到无版本升级
	final int MSG_DOWNLOAD_FAILED = -2; //检查到版本升级，但下载文件失败
	final int MSG_SEND_TIMEOUT = -3; //蓝牙发送数据超时
	private final int MSG_START_SENDING = 5; //开始发送第一包数据
	private final int MSG_SEND_FINISHED = 6; //文件发送完毕，发送空帧
	private final int MSG_REBOOTING = 7; //开始重启界面并启动超时等待检查线程
	final int MSG_UPDATE_SUCCEEDED = 8; //升级成功了的状态提示
	final int MSG_VERSION_CHECKED = 9; //检查是否升级时，回复的结果；

	
	public final int NOT_SET = -1;
	public final int STATE_READY = 1;
	public final int STATE_BUSY = 2;
	private int downloadStage = STATE_READY;
	
	private boolean forceUpdate = false;
	AboutActivity activity;
	/**
	 * Filled in by VersionCheckThread from the server reply and null until a check succeeds;
	 * crc32Code and fileSize are parsed with Long.parseLong when used.
	 */
	String newVersion;
	String firmwarePath;
	String crc32Code;
	String fileSize;
	/**
	 * Status of the last data-chunk reply, written only by handleDataCommandResult.
	 */
	private int lastCommandState = 0;
	
	/**
	 * 正在等待重启的Dialog
	 */
	Dialog rebootDialog;
	
	/**
	 * Supplied by the activity; the download, version-check and reboot threads all post through
	 * it.
	 */
	Handler handler;
	
	/**
	 * thread to download file
	 */
	Thread downloadThread;
	/**
	 * Null until the device accepts the header; startSendingData replaces it on every restart.
	 */
	FirmwareSendThread sendThread;
	/**
	 * sentBytes feeds the progress bar; fileAddress is the file offset that sendFileData reads
	 * from. Both are reset to zero whenever sending restarts.
	 */
	int sentBytes = 0;
	int fileAddress = 0;
	/**
	 * 轮询重启是否完毕
	 */
	Thread rebootWaiter = new RebootWaiter(this);
	
	RawBytesListener firmwareListener = new FirmwareDataListener(this);
	/**
	 * Set by VersionCheckThread when the server version compares higher; showUpdateAvailable
	 * refuses to continue while it is false.
	 */
	boolean hasNewVersion = false;
	
	/**
	 * Builds the reboot dialog up front so RebootWaiter can poll whether it is showing. Codes
	 * posted to the handler take effect only once they reach handleMessage.
	 */
	public FirmwareUpdater(AboutActivity activity, Handler handler) {
		this.activity = activity;
		rebootDialog = DialogUtils.createLoadingDialog(activity, "迷宝终端正在重启...");
		this.handler = handler;
	}

	/**
	 * Performs the UI work each phase asks for on the handler's thread; unknown codes are ignored.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REBOOTING://开始重启界面并启动超时等待检查线程
			// The upload dialog is closed before the reboot dialog appears. The new RebootWaiter
			// stops polling when that dialog closes or after about 35 seconds.
			progressDialog.dismiss();
			rebootDialog.show();
			rebootWaiter = new RebootWaiter(this);
			rebootWaiter.start();
			break;
		case MSG_SEND_FINISHED://文件发送完毕，发送空帧
			CarDataParser.requestEmptyFrame(); //发送空帧
			
			if (sendThread != null) {
				sendThread.stopThread();
			}
			break;
		case MSG_SHOW_PROGRESS:
			showProgress();
			break;
		case MSG_PROGRESS:
			// arg1 is a 0–100 percentage from either downloadFile or sendFileData.
			progressDialog.setProgress(msg.arg1);
			break;
		case MSG_START_SENDING:
			startSendingData(); //发送第一包数据，读取文件并发送
			break;
		// Reached from a device end-reply with state 1 or from RebootWaiter's timeout, so success
		// is also shown when no reply arrives within about 35 seconds.
		case MSG_UPDATE_SUCCEEDED:
			rebootDialog.dismiss();
			DialogUtils.showMessageDialog(activity, "提示", "迷宝终端升级成功");
			if (sendThread != null) {
				sendThread.stopThread();
			}
			break;
		case MSG_NO_UPDATE:
			showNoUpdateFound();
			break;
		case MSG_VERSION_CHECKED://检查版本后，回复的消息，显示是否有新版本
			// arg1 is the compareVersion result; a positive value means the server version is
			// newer.
			if (msg.arg1 > 0) {
				activity.showHardwareVersion("发现新版本");
			}
			break;
		case MSG_DOWNLOAD_FAILED:
			// The dialog may already be hidden, for example after verifyDownloadedFile dismissed
			// it.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showDownloadFailure();
			break;
		case MSG_SEND_TIMEOUT:
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			DialogUtils.showMessageDialog(activity, "提示", "蓝牙发送数据超时，请重升级");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must be in place before sendFileHeader, because every step after the header waits on a
	 * device reply.
	 */
	public void registerListener() {
		CarDataParser.setParsedDataListener(firmwareListener);
	}
	public void unregisterListener() {
		CarDataParser.clearParsedDataListener();
		firmwareListener = null;
	}

	/**
	 * State 0 means the device accepted the header, which starts the send thread through
	 * MSG_START_SENDING. States 1 and 2 only show a toast and nothing more is sent; other values
	 * are ignored.
	 */
	void handleFirstCommandResult(int state) {
		if (state == 0) {
			Message message = new Message();
			message.what = MSG_START_SENDING;
			handler.sendMessage(message);
		}else if (state == 1) { //请求升级帧校验和不对
			DialogUtils.showToast(activity, "请求升级帧校验和不对", Toast.LENGTH_LONG);
		}else if (state == 2) { //请求升级的固件长度太长
			DialogUtils.showToast(activity, "固件长度太大", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * State 0 asks the send thread for the next chunk, so sendThread must already exist, as it
	 * does once the header reply has started it. The error states record their code and show a
	 * toast without resending.
	 */
	void handleDataCommandResult(int state) {
		if (state == 0) {
			lastCommandState = 0;
			LogUtil.logDebug(TAG, "dealwithCommand1 state："+state);
			sendThread.requestSend();
		}else if (state == 1) { //请求升级帧校验和不对
			lastCommandState = 1;
			DialogUtils.showToast(activity, "请求升级帧校验和不对", Toast.LENGTH_LONG);
		}else if (state == 2) { //已经收到的总字节数超过固件总长度
			lastCommandState = 2;
			DialogUtils.showToast(activity, "收到的总字节数超过固件总长度", Toast.LENGTH_LONG);
		}else if (state == 3) { //本帧的升级数据第一字节与上帧最后字节没有相连
			lastCommandState = 3;
			DialogUtils.showToast(activity, "本帧的升级数据第一字节与上帧最后字节没有相连", Toast.LENGTH_LONG);
		}else if (state == 4) { //终端没有收到开始帧
			lastCommandState = 4;
			DialogUtils.showToast(activity, "终端没有收到开始帧", Toast.LENGTH_LONG);
		}
	}

	/**
	 * State 0 means the device is rebooting and starts the reboot wait; state 1 reports success at
	 * once; states 2 to 4 show the device's error text.
	 */
	void handleEndCommandResult(int state) {
		LogUtil.logDebug(TAG, "dealwithCommand2 state:" + state);
		if (state == 0) {
			Message message = new Message();
			message.what = MSG_REBOOTING;
			handler.sendMessage(message);
		}else if (state == 1) {
			Message message = new Message();
			message.what = MSG_UPDATE_SUCCEEDED;
			handler.sendMessage(message);
		}else if (state == 2) { //接收的数据CRC校验失败
			DialogUtils.showToast(activity, "接收的数据CRC校验失败", Toast.LENGTH_LONG);
		}else if (state == 3) { //写入FLASH后校验失败
			DialogUtils.showToast(activity, "写入FLASH后校验失败", Toast.LENGTH_LONG);
		}else if (state == 4) { //接收的数据长度与固件长度不等
			DialogUtils.showToast(activity, "接收的数据长度与固件长度不等", Toast.LENGTH_LONG);
		}
	}

	private void sendFileHeader() {
		// Throws NumberFormatException if crc32Code is null or not a decimal number.
		long crc32 = Long.parseLong(crc32Code);
		// The header carries the size of the file on disk, not the server's filesize field, which
		// verifyDownloadedFile has already matched against it.
		long size = new File(filePath).length();
		
		fileLength = (int) size;
		CarDataParser.sendParamFrame(
				CarUtils.longToBytes(crc32), CarUtils.longToBytes(size));
	}
	
	/**
	 * An existing send thread is interrupted first, so a repeated header acknowledgement restarts
	 * the upload from offset zero.
	 */
	void startSendingData() {
		if (sendThread == null) {
			sentBytes = 0;
			fileAddress = 0;
			sendThread = new FirmwareSendThread(this);
			sendThread.start();
		}else {
			sentBytes = 0;
			fileAddress = 0;
			sendThread.interrupt();
			sendThread = null;
			sendThread = new FirmwareSendThread(this);
			sendThread.start();
		}
	}
	void startVersionCheck() {
		new VersionCheckThread(this).start();
	}

	public void checkFirmwareUpdate(boolean forceCheck) {
		// The check runs only after a hardware version has been stored in raltalor.ini, because
		// the result is compared with that value. Otherwise nothing happens.
		SharedPreferences sp = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		String value = sp.getString("hardwareVersion", "");
		if (!CarUtils.isEmpty(value)) {
			startVersionCheck();
			// Set after the background thread has already started.
			forceUpdate = forceCheck;
		}
	}

	/**
	 * Reads up to 512 bytes at fileAddress and sends them with their offset and length; this
	 * method does not advance fileAddress. With request true, sentBytes is first set to
	 * fileAddress: at offset 1024, a full chunk leaves it at 1536. Exceptions are printed and
	 * swallowed.
	 */
	void sendFileData(boolean request) {
		try {
			File file = new File(filePath);
			fileLength = (int)file.length();
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[512]; //一次读取512字节
			
			fis.skip(fileAddress);
			
			if (request) {
				sentBytes = fileAddress;
			}
			
			int len = fis.read(buffer);
			if (len > 0) {
				byte[] address = CarUtils.intToBytes(fileAddress);
				byte[] size = CarUtils.intToBytes(len);
				CarDataParser.sendStatusFrame(buffer, address, size);
				String msg = "sendUpdateDataToDevice address："+fileAddress + " data length:"+len + " filesize :" + fileLength;
				LogUtil.logDebug(TAG, msg);
				sentBytes += len;
				
				Message message = new Message();
				message.what = MSG_PROGRESS;
				// Integer division: 1536 sent of 4096 gives 1536*100/4096 = 37.
				message.arg1 = (sentBytes * 100 / fileLength);
				handler.sendMessage(message);
				LogUtil.logDebug("send message:%" + message.arg1 + "countSize=" + sentBytes + " |size=" + fileLength);
			}else if (sentBytes == fileLength  || fileAddress >= fileLength) { //文件已读完，或者发送字节数已经发送完，那么发送升级结束数据帧
				Message message = new Message();
				message.what = MSG_SEND_FINISHED; //发送空帧
				handler.sendMessage(message);
			}
			if (fis != null) {
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a single-button dialog; its listener runs no code on click.
	 */
	public void showDownloadFailure() {
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.download_failure));

		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setTitle(R.string.update_firmware)
				.setMessage(sb.toString())
				.setPositiveButton(R.string.confirm, new DownloadFailedListener(this));
		b.create().show();

	}
	/**
	 * Shows a single-button dialog; its listener runs no code on click.
	 */
	public void showNoUpdateFound() {
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.cannot_found_update));

		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setTitle(R.string.update_firmware)
				.setMessage(sb.toString())
				.setPositiveButton(R.string.confirm, new NoUpdateFoundListener(this));
		b.create().show();

	}
	
	/**
	 * Reuses the download dialog for the upload, resetting it to 0, then sends the header. Chunks
	 * follow only after the device's header reply.
	 */
	public void showProgress() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setTitle(R.string.fireware_update);
		progressDialog.setProgress(0);
		
		sendFileHeader();
	}

	/**
	 * Checks in order: a newer version is known, the network is available, and the Bluetooth
	 * service state equals 3. The first check that fails shows a toast and returns.
	 */
	public void showUpdateAvailable(String firmwareVersion) {
		if (!hasNewVersion) {
			DialogUtils.showToast(activity, "已经是最新版本", Toast.LENGTH_LONG);
			return;
		}
		
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			DialogUtils.showToast(activity, "请连接网络", Toast.LENGTH_LONG);
			return;
		}
		if (BluetoothRaltalorService.getState() != 3) {
			DialogUtils.showToast(activity, "请连接蓝牙", Toast.LENGTH_LONG);
			return;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.current_version)).append(
				"   " + firmwareVersion)
				.append("\n")
				.append(activity.getText(R.string.found_new_version))
				.append("   " + newVersion)
				.append(", " + activity.getText(R.string.if_update));

		String unit = "B";
		// Truncates by whole 1024 steps: 3,500,000 bytes gives 3417 KB, then 3 MB. A null or
		// non-numeric fileSize throws NumberFormatException.
		long len = Long.parseLong(fileSize);
		if (len > 1024) { // > 1KB ?
			len /= 1024;
			unit = "KB";
		}

		if (len > 1024) { // > 1MB ?
			len /= 1024;
			unit = "MB";
		}

		String fileTip = new StringBuilder().append(len).append(" ")
				.append(unit).toString();

		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setTitle(R.string.update_firmware)
				.setMessage(sb.toString())
				.setPositiveButton(R.string.update,
						new StartDownloadListener(this, fileTip))
				.setNegativeButton(R.string.need_not_update,
						new DeclineUpdateListener(this));
		b.create().show();
	}

	/**
	 * 
	 * @param path
	 *            下载路径
	 * @throws IOException
	 */
	void downloadFile(String path) throws IOException {
		// Streams the response to filePath in 1 KB reads and posts a progress percentage after
		// each read.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(6000); // 超時響應時間為6秒
		// Any other status returns without writing; verifyDownloadedFile, which runs next, decides
		// whether the download succeeded.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream is = conn.getInputStream();
			// This value, not the server's filesize field, is the divisor for download progress;
			// getContentLength returns -1 when the length is unknown.
			fileLength = conn.getContentLength();
			FileOutputStream os = null;
			if (is != null) {
				File file = new File(filePath);
				os = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = -1;
				long countSize = 0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					countSize += len;

					Message message = new Message();
					message.what = MSG_PROGRESS;
					// countSize is a long, so countSize*100 cannot overflow int for large files;
					// 512,000 of 1,024,000 bytes gives 50.
					message.arg1 = (int) (countSize * 100 / fileLength);
					handler.sendMessage(message);

					// A cancel is seen here, after the current chunk is written. The partial file
					// stays on disk and the method returns normally, so FirmwareDownloadThread
					// still runs verifyDownloadedFile on it.
					if (Thread.currentThread().isInterrupted()) {
						Log.i(TAG, "thread is stop after sendMessage");
						os.close();
						conn.disconnect();
						return;
					}
				}
			}
			if (is != null)
				is.close();
			if (conn != null)
				conn.disconnect();
			if (os != null) {
				os.flush();
				os.close();
			}
			LogUtil.logDebug("downFile finish!!!");

		}
	}
	/**
	 * 启动下载线程
	 */
	public void startDownload(String path) {
		// Expects progressDialog to be already built by StartDownloadListener.
		progressDialog.show();
		LogUtil.logDebug("downFile:" + path);
		downloadThread = new FirmwareDownloadThread(this, path);
		downloadThread.start();
	}
	
	/**
	 * 验证下载的文件是否正确，通过判断文件的大小
	 */
	public void verifyDownloadedFile() {
		// Runs on the download thread. A size match moves to the upload phase through
		// MSG_SHOW_PROGRESS; a mismatch reports failure.
		long actualSize = new File(filePath).length();
		long requestSize = Long.parseLong(fileSize);
		LogUtil.logDebug("downloadsize :"+requestSize + " filelength:" + actualSize);
		if (actualSize != requestSize) {
			progressDialog.dismiss();
			Message message = new Message();
			message.what = MSG_DOWNLOAD_FAILED;
			handler.sendMessage(message);
		}else {
			Message message = new Message();
			message.what = MSG_SHOW_PROGRESS;
			handler.sendMessage(message);
		}
	}

}
