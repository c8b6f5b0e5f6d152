package com.zenrovia.car.data;

import android.content.Context;

import com.zenrovia.car.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data files the native diagnosis library reads by path: each ships as an asset and is copied to
 * the app's files directory on first use.
 */
public class DataFileManager {

	private static DataFileManager instance;

	private final Context context;

	private DataFileManager(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized DataFileManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataFileManager(context);
		}
		return instance;
	}

	/**
	 * Returns the path of the named asset's copy in the files directory, copying it there the first
	 * time; null when there is no such asset.
	 */
	public synchronized String getFilePath(String name) {
		File file = new File(context.getFilesDir(), name);
		// An existing copy is reused as is; a changed asset is not copied again.
		if (!file.exists()) {
			try (InputStream in = context.getAssets().open(name);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				LogUtil.logError("DataFileManager", name + ": " + e.getMessage());
				// Removes the partial copy, or the exists check would return a truncated file next
				// time.
				file.delete();
				return null;
			}
		}
		return file.getAbsolutePath();
	}
}
