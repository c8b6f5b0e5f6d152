package com.zenrovia.car.config;

import android.os.Environment;

/**
 * Paths of the app's data on external storage; every directory ends with "/".
 */
public class AppConstants {

	/**
	 * Evaluated once, when the class loads.
	 */
	public static String appDataDir = Environment.getExternalStorageDirectory().getPath() + "/raltalor/";
	public static String gpsDir = appDataDir + "gps/";
	public static String GPS_FILE_DIR = gpsDir;
	public static String logDir = appDataDir + "log/";
	public static String MAP_IMAGE_DIR = appDataDir + "mapimage/";
	/**
	 * Relative and with no trailing slash, unlike the paths above.
	 */
	public static String IMAGE_CACHE_DIR = "raltalor/imagecache";
}
