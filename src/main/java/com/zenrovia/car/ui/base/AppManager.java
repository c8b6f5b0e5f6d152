/*
 * Empties four cache directories by deleting each of their entries through FileUtils, while the
 * directories themselves stay in place. A single shared instance is created lazily under the class
 * lock.
 */
package com.zenrovia.car.ui.base;

import android.content.Context;
import android.os.Environment;

import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.util.FileUtils;

import java.io.File;

/**
 * Clears the app's regenerable caches; its data (database, settings, GPS files) stays.
 */
public class AppManager {

	private static AppManager instance;

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void clearAppCache(Context context) {
		clearDir(context.getCacheDir());
		clearDir(context.getExternalCacheDir());
		clearDir(new File(AppConstants.MAP_IMAGE_DIR));
		clearDir(new File(Environment.getExternalStorageDirectory(), AppConstants.IMAGE_CACHE_DIR));
	}

	/**
	 * A null or non-directory argument is skipped, so an unavailable external cache directory, for
	 * which getExternalCacheDir returns null, is passed over.
	 */
	private void clearDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			for (File f : dir.listFiles()) {
				FileUtils.deleteByPath(f.getPath());
			}
		}
	}
}
