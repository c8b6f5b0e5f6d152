/*
 * Looks up a saved route thumbnail by file name in the map image directory and decodes it. It
 * returns null when the file is missing, and when the directory is missing it creates it and
 * returns null.
 */
package com.zenrovia.car.ui.history;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.util.LogUtil;

import java.io.File;

public class TripImageCache {

	private String tag = TripImageCache.class.getSimpleName();

	public Bitmap loadBitmap(String imageFileName) {
		LogUtil.logDebug(imageFileName);
		File dir = new File(AppConstants.MAP_IMAGE_DIR);
		Bitmap bitmap = null;
		if (dir.exists()) {
			File[] files = dir.listFiles();
			boolean haveTheFileNamed = false;
			for (int i = 0; i < files.length; i++) {
				if (imageFileName.equals(files[i].getName())) {
					haveTheFileNamed = true;
					break;
				}
			}
			if (haveTheFileNamed) {
				// The path joins the directory constant and the name with no separator added;
				// decodeFile returns null for a file it cannot decode.
				String filePath = AppConstants.MAP_IMAGE_DIR + imageFileName;
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		} else {
			dir.mkdirs();
		}
		return bitmap;
	}
}
