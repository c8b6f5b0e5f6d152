/*
 * Streams the APK at the given URL into apkLocalPath in 1 KB reads, posting a percentage to
 * AppUpdater's handler after each read. A normal end calls onDownloadFinished. Any exception
 * dismisses the progress dialog and posts MSG_FAILED. An interrupt returns early, leaving the
 * partial file and posting no further message. The finally block closes the connection and the
 * file on each of these paths.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
	final AppUpdater updater;
	private final String url;
	
	DownloadThread(AppUpdater owner, String url) {
		super();
		updater = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		HttpClient client=new DefaultHttpClient();
		HttpGet get=new HttpGet(url);
		HttpResponse response;
		FileOutputStream fileOutputStream = null;
		
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			entity.getContentLength();
			InputStream is = entity.getContent();
			
			if (is != null) {
				
				File file = new File(updater.apkLocalPath);
				fileOutputStream = new FileOutputStream(file);
				
				byte[] b = new byte[1024];
				int len = -1;
				long count = 0;
				while ((len = is.read(b)) != -1) {
					fileOutputStream.write(b, 0, len);
                    count += len;
                    
                    Message message = new Message();
                    message.what = updater.MSG_PROGRESS;
                    // Percentage of the announced size: 1,024,000 of 2,048,000 bytes gives 50. A
                    // remoteFileSize of 0 throws ArithmeticException here, which ends in the
                    // failure path.
                    int prc = (int) (100 * count / updater.remoteFileSize);
                    message.arg1 = prc;
                    
                    // One message is posted per read, so a 5 MB file posts at least 5120 progress
                    // messages.
                    updater.handler.sendMessage(message);
                    
                    // cancelled: stop without finishing the download
                    if(Thread.currentThread().isInterrupted()) {
                    	Log.i("UpdateApp", "thread is stop after sendMessage");
                    	return;
                    }                        
				}
			}
			
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			
			// Reached only when the stream ran to its end without an interrupt.
			updater.onDownloadFinished();
        } catch (Exception e) {
			e.printStackTrace();
			updater.downloadDialog.dismiss();
			Message message = new Message();
			message.what = updater.MSG_FAILED;
			updater.handler.sendMessage(message);
		} finally {
			// on every way out, a cancel too: the connection (with its content stream) and the file
			client.getConnectionManager().shutdown();
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
