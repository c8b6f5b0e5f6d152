/*
 * Checks a server for a newer build of this app, offers it in a dialog, downloads it and hands it
 * to the package installer. startCheck runs CheckUpdateTask on a new thread, which fills
 * latestVersion, remoteFilePath and the file size through checkServerVersion and sets
 * hasNewVersion. onUpdateClicked then shows the offer. StartDownloadClickListener builds
 * downloadDialog and calls startDownload; DownloadThread writes apkLocalPath and reports progress.
 * InstallCheckThread then posts MSG_DOWNLOAD_DONE so that UpdateHandler calls installApk.
 * Background threads reach the UI only through handler.
 */
package com.zenrovia.car.ui.about;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.net.NetworkUtils;
import com.zenrovia.car.util.DialogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdater {
	private final String logTag = "UpdateApp";
	
	/**
	 * Message codes. UpdateHandler switches on the same values as literals, so changing a value
	 * here means changing it there too.
	 */
	final int MSG_DOWNLOAD_DONE = 0;
	private final int MSG_CURRENT_VERSION = 1;
	private final int MSG_ALT_TWO = 2;
	final int MSG_PROGRESS = 3;
	final int MSG_NEW_VERSION = 4;
	private final int MSG_NOT_FOUND = -1;
	final int MSG_FAILED = -2;
	
	public final int STATE_NONE = -1;
	public final int STATE_UPDATE_AVAILABLE = 1;
	public final int STATE_LATEST = 2;
	
	AboutActivity activity;
	Runnable checkRunnable;
	/**
	 * UpdateHandler is built in the constructor, so it is bound to the constructing thread's
	 * looper; AboutActivity creates this object in initViews on the main thread.
	 */
	Handler handler;
	/**
	 * Null until the update button is pressed; StartDownloadClickListener replaces it with a new
	 * dialog on each press.
	 */
	ProgressDialog downloadDialog = null;
	private String apkFileName = "ApkUpdateAndroid.apk";
	/**
	 * Fixed download target under the external storage root; DownloadThread overwrites it and
	 * installApk reads it.
	 */
	String apkLocalPath = Environment.getExternalStorageDirectory()+"/raltalor/"+apkFileName;
	String latestVersion;
	String remoteFilePath;
	private String fileSizeText;
	/**
	 * Expected APK size in bytes, parsed from fileSizeText; DownloadThread divides by it to get
	 * the percentage.
	 */
	long remoteFileSize = 0;
	
	Thread downloadThread;
	private int downloadState = STATE_UPDATE_AVAILABLE;
	private boolean forceCheck = false;

	private String cachedVersion = null;
	private String packageName = "com.zenrovia.car";
	private String updateUrl = "http://open.update-server.example/TerminalApi.ashx?method=apkupdatecheck";
	/**
	 * Set by CheckUpdateTask on its worker thread and read by onUpdateClicked on the main thread;
	 * it stays false until a check finds a newer version.
	 */
	boolean hasNewVersion = false;
	
	public AppUpdater(AboutActivity activity) {
		super();
		handler = new UpdateHandler(this);
		checkRunnable = new CheckUpdateTask(this);
		
		this.activity = activity;
	}
	
	/**
	 * Each call starts a fresh thread running the same CheckUpdateTask.
	 */
	public void startCheck(boolean forceCheck) {
		this.forceCheck = forceCheck;
		new Thread(checkRunnable).start();
	}
	
	/**
	 * Returns the versionCode of the package named by packageName, or -1 when that package is not
	 * installed.
	 */
	public int getVersionCode(Context context)//获取版本号
	{
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/**
	 * Returns "" when the package is not found.
	 */
	public String getVersionName(Context context) {
		String versionName = "";
		
		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	/**
	 * Expects a 200 response whose body is a JSON array. The first element must carry version,
	 * filepath and filesize, with filesize holding a decimal byte count. A non-200 status, a
	 * network error, bad JSON, a missing key or a non-numeric size all end in false. Fields
	 * assigned before the failure keep their new values.
	 */
	public boolean checkServerVersion() {
		boolean found = false;
		try {
	        HttpClient httpclient = new DefaultHttpClient();
	       
	        Log.i(logTag,"cfg_url_path="+updateUrl);
	        HttpGet request = new HttpGet(updateUrl);

	        HttpResponse response = httpclient.execute(request); 
	        Log.i(logTag,"response="+response.getStatusLine().getStatusCode());
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	        {
	           String strResult = EntityUtils.toString(response.getEntity());		          
	           JSONArray jsonArray = new JSONArray(strResult);
	           JSONObject obj = jsonArray.getJSONObject(0);
	           
       	       latestVersion = obj.getString("version");
       	       remoteFilePath = obj.getString("filepath");
       	       fileSizeText = obj.getString("filesize");
       	       remoteFileSize = Long.parseLong(fileSizeText);
       	       found = true;
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
	
	public void showDownloadFailed() {
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.download_failure));
		
    	new AlertDialog.Builder(activity)
		.setTitle(R.string.update_software)
    	.setMessage(sb.toString())
    	.setPositiveButton(R.string.confirm, new DownloadFailedDialogConfirmListener(this))
    	.create().show();
	}
	
	public void showNotFound() {
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.cannot_found_update));

    	new AlertDialog.Builder(activity)
		.setTitle(R.string.update_software)
    	.setMessage(sb.toString())
    	.setPositiveButton(R.string.confirm, new NotFoundDialogConfirmListener(this))
    	.create().show();
	}
	
	public void showCurrentVersion() {
		// The message shows this build's version name and code, for example "1.2.0   Code:12",
		// followed by the up-to-date text.
		int curCode = this.getVersionCode(activity);
		String curVersion = this.getVersionName(activity);
		
		StringBuffer sb = new StringBuffer();
		sb.append(activity.getText(R.string.current_version)).append(curVersion).append("   Code:").append(curCode).append("\n");
		sb.append(activity.getText(R.string.current_is_newest));
		
    	new AlertDialog.Builder(activity)
		.setTitle(R.string.update_software)
    	.setMessage(sb.toString())
    	.setPositiveButton(R.string.confirm, new CurrentVersionDialogConfirmListener(this))
    	.create().show();
	}
	
	/**
	 * Three outcomes: a toast when no newer version was found, another toast when there is no
	 * network, and otherwise a dialog with the current and latest versions whose update button
	 * starts the download.
	 */
	public void onUpdateClicked() {
		if(! hasNewVersion) {
			DialogUtils.showToast(activity, "已经是最新版本", Toast.LENGTH_LONG);
		} else {
			 if(! NetworkUtils.isConnected(activity)) {
				 DialogUtils.showToast(activity, "请连接网络", Toast.LENGTH_LONG); 
			 } else {
				String curVersion = this.getVersionName(activity);					

				StringBuffer sb = new StringBuffer();
				sb.append(activity.getText(R.string.current_version)).append(curVersion).append("\n");
				sb.append(activity.getText(R.string.found_new_version)).append(latestVersion);
				
				sb.append(", " + activity.getText(R.string.if_update));
					
				String unit = "B";
				// Size is scaled by whole divisions. 5,242,880 becomes 5120 KB and then 5 MB;
				// 1,500,000 becomes 1464 KB and then 1 MB. Exactly 1024 stays "1024 B" because the
				// test is strict.
				long size = remoteFileSize;
				if(size > 1024) {
					size /= 1024;
					unit = "KB";
				}
				if(size > 1024) {
					size /= 1024;
					unit = "MB";
				}
				String displayFileSize = String.valueOf(size);
				displayFileSize += " " + unit;
					
				new AlertDialog.Builder(activity)
				.setTitle(R.string.update_software)
		    	.setMessage(sb.toString())
		    	.setPositiveButton(R.string.update, new StartDownloadClickListener(this, displayFileSize))
		    	.setNegativeButton(R.string.need_not_update, new SkipUpdateClickListener(this))
		    	.create().show();
			 }
		}
	}
	
	/**
	 * downloadDialog must already be built, as StartDownloadClickListener does before calling
	 * here; while it is still null, show throws.
	 */
	public void startDownload(String remoteUrl) {
		downloadDialog.show();
			
		downloadThread = new DownloadThread(this, remoteUrl);
		downloadThread.start();
	}
	
	/**
	 * Called on the download thread; the install step is handed to another thread, which posts
	 * MSG_DOWNLOAD_DONE.
	 */
	public void onDownloadFinished() {
		InstallCheckThread thread = new InstallCheckThread(this);
		thread.start();
	}
	
	/**
	 * Runs on the handler's thread. The file must be exactly the size the server announced and
	 * carry the same signing certificates as the installed app. Either mismatch posts MSG_FAILED,
	 * and the failure dialog appears instead of the installer.
	 */
	public void installApk() {
		File file = new File(apkLocalPath);
		long fl = file.length();
		
		if(fl != Long.parseLong(fileSizeText) || ! hasMatchingSignature(apkLocalPath)) {
			Message message = new Message();
			message.what = MSG_FAILED;
			handler.sendMessage(message);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW); 
			Uri uri = Uri.fromFile(new File(apkLocalPath));
			intent.setDataAndType(uri, "application/vnd.android.package-archive"); 
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The archive must parse, contain signatures and declare packageName. The installed package's
	 * signatures are then compared as sets, so order is ignored but every certificate must match.
	 * Any missing data, or an uninstalled package, gives false.
	 */
	private boolean hasMatchingSignature(String path) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| ! packageName.equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if(installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
