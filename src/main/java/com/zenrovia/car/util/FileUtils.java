/*
 * Stores GPS lines in one text file per day under the GPS directory and reads them back as
 * GpsPoint lists for a trip's time window. Each line is comma-separated, with a numeric time first
 * and then two doubles and two floats. appendLine picks the file by today's date and purges old
 * dated files when it creates a new one, while the readers open the trip date's file and keep
 * lines whose time falls in the window. The appending and reading methods are synchronized on the
 * class, so they do not overlap.
 */
package com.zenrovia.car.util;

import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileUtils {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static String TAG = "FileUtils";

	public synchronized static void appendLine(String content) {

		if (CarUtils.isEmpty(content)) {
			return;
		}

		Date now = new Date();
		// One file per calendar day, named by its yyyy-MM-dd date plus ".txt".
		String fileName = dateFormat.format(now) + ".txt";

		File dir = new File(AppConstants.gpsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(AppConstants.gpsDir, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
				// The purge runs only when a new day's file is created, not on every line.
				deleteExpiredFiles();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Append mode keeps earlier lines, and each call adds the content plus a line break.
		try (FileWriter fileWriter = new FileWriter(file, true);
				BufferedWriter bufferWriter = new BufferedWriter(fileWriter)) {
			bufferWriter.write(content);
			bufferWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same append as appendLine, except that the file is named by the given date and no purge
	 * runs.
	 */
	public static synchronized void writeGpsInfoToFile(String date, StringBuffer content) {

		LogUtil.logDebug("writeGpsInfotoFile file" + date + ".txt" + "\n" + content.toString());

		if (CarUtils.isEmpty(content.toString())) {
			return;
		}

		String fileName = date + ".txt";

		File dir = new File(AppConstants.gpsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(AppConstants.gpsDir, fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try (FileWriter fileWriter = new FileWriter(file, true);
				BufferedWriter bufferWriter = new BufferedWriter(fileWriter)) {
			bufferWriter.write(content.toString());
			bufferWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteExpiredFiles() {

		// The cutoff is the day 30 days back as a yyyyMMdd number, and such numbers sort in
		// calendar order, so a plain comparison finds older days.
		String thirtyDaysAgo = getDateThirtyDaysAgo().replace("-", "");
		long redundantDate = Long.valueOf(thirtyDaysAgo.substring(0, 8));
		File directory = new File(AppConstants.logDir);
		File[] files = directory.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				// A name shaped like yyyy-MM-dd.txt is exactly 14 characters, and an entry of any
				// other length is deleted.
				if (fileName.length() == 14) {
					fileName = fileName.replace("-", "");
					{
						for (int j = 0; j < 8; j++) {
							if (fileName.charAt(j) < '0' || fileName.charAt(j) > '9') {
								files[i].delete();
								return;
							}
						}
					}
					if (redundantDate >= Long.valueOf(fileName.substring(0, 8))) {
						files[i].delete();
					}
				} else {
					files[i].delete();
				}
			}
		}
	}

	private static String getDateThirtyDaysAgo() {

		Date date = new Date();
		Calendar calender = Calendar.getInstance();
		calender.setTime(date);
		int day = calender.get(Calendar.DATE);
		// Calendar is lenient by default, so a day below 1 rolls back into earlier months: day 5
		// minus 30 gives the date 30 days earlier instead of an error.
		calender.set(Calendar.DATE, day - 30);
		return dateFormat.format(calender.getTime());
	}

	/**
	 * Returns null when the trip lacks a date, start or end time, or when no file exists for the
	 * date; otherwise it returns a list, which may be empty.
	 */
	public static synchronized List readGpsInfo(TripData tri) {
		List gList = null;
		// Seconds of slack allowed before the trip start and after its end.
		int diff = 5;

		String fileName = tri.date + ".txt";
		if (CarUtils.isEmpty(tri.date) || CarUtils.isEmpty(tri.startTime) || CarUtils.isEmpty(tri.endTime)) {
			return gList;
		}
		String startTime = tri.date + " " + tri.startTime;
		long maxSec = CarUtils.secondsBetween(startTime, tri.date + " " + tri.endTime);
		File dir = new File(AppConstants.gpsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(AppConstants.gpsDir, fileName);
		if (file.exists()) {
			gList = new ArrayList();
			try (FileReader fileReader = new FileReader(file);
					BufferedReader br = new BufferedReader(fileReader)) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] rrs = line.split(",");
					// A line needs at least five fields: the time and the four numbers parsed
					// below.
					if (rrs.length <= 4) {
						LogUtil.logError("readLine: rrs.length<=4");
						continue;
					}
					long sec;
					try {
						sec = CarUtils.secondsSinceTime(startTime, Long.parseLong(rrs[0]));
					} catch (NumberFormatException e) {
						// a line without a time first, such as one partly written before a crash
						continue;
					}
					// With maxSec 600, a line at sec -3 is kept, one at 603 is skipped, and one at
					// 606 ends the read; stopping early relies on the file's lines being in time
					// order.
					if (sec < -diff || sec > maxSec) {
						if (sec > maxSec + diff) {
							break;
						}
						continue;
					}
					GpsPoint geoPoint = new GpsPoint(Double.parseDouble(rrs[1]), Double.parseDouble(rrs[2]),
							Float.parseFloat(rrs[3]), Float.parseFloat(rrs[4]),
							CarUtils.formatTimestamp(rrs[0]));
					gList.add(geoPoint);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return gList;
	}

	/**
	 * Returns two points with fixed coordinates, stamped with the trip's start and end, without
	 * reading any file; it returns null for the same missing fields as readGpsInfo.
	 */
	public static synchronized List createMockGpsInfo(TripData tri) {
		List gList = null;

		if (CarUtils.isEmpty(tri.date) || CarUtils.isEmpty(tri.startTime) || CarUtils.isEmpty(tri.endTime)) {
			return gList;
		}
		String startTime = tri.date + " " + tri.startTime;
		String endTime = tri.date + " " + tri.endTime;

		gList = new ArrayList();
		GpsPoint startPoint = new GpsPoint(22.687837, 113.833858, 8.243191f, 13.326975f, startTime);
		gList.add(startPoint);
		GpsPoint endPoint = new GpsPoint(22.688603, 113.834280, 12.243191f, 359.12775f, endTime);
		gList.add(endPoint);

		return gList;
	}

	/**
	 * Fills each trip's points from the date's file. It returns false when the date or list is
	 * missing, the file is absent or a read fails, and true otherwise.
	 */
	public static synchronized boolean fillGpsInfoFromFile(String date, List list) {
		LogUtil.logDebug("readGpsInfoFromFile file" + date + ".txt");

		String fileName = date + ".txt";
		if (CarUtils.isEmpty(date) || list == null) {
			return false;
		}
		File dir = new File(AppConstants.gpsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(AppConstants.gpsDir, fileName);
		if (!file.exists()) {
			return false;
		}

		for (int i = 0; i < list.size(); i++) {
			TripData tri = (TripData) list.get(i);

			if (CarUtils.isEmpty(date) || CarUtils.isEmpty(tri.startTime) || CarUtils.isEmpty(tri.endTime)) {
				continue;
			}
			String startTime = tri.date + " " + tri.startTime;
			long maxSec = CarUtils.secondsBetween(startTime, tri.date + " " + tri.endTime);

			((TripData) list.get(i)).points = new ArrayList<GpsPoint>();

			// The file is reopened for each trip, so every trip scans from the first line.
			try (FileReader fileReader = new FileReader(file);
					BufferedReader br = new BufferedReader(fileReader)) {
				String line;
				while ((line = br.readLine()) != null) {
					String[] rrs = line.split(",");
					if (rrs.length <= 4) {
						LogUtil.logError("readLine: rrs.length<=4");
						continue;
					}
					long sec;
					try {
						sec = CarUtils.secondsSinceTime(startTime, Long.parseLong(rrs[0]));
					} catch (NumberFormatException e) {
						// a line without a time first, such as one partly written before a crash
						continue;
					}

					// There is no slack here: the window is exactly 0 to maxSec, and the first
					// line past the end stops the scan.
					if (sec < 0 || sec > maxSec) {
						if (sec > maxSec) {
							break;
						}
						continue;
					}
					GpsPoint geoPoint = new GpsPoint(Double.parseDouble(rrs[1]), Double.parseDouble(rrs[2]),
							Float.parseFloat(rrs[3]), Float.parseFloat(rrs[4]));

					((TripData) list.get(i)).points.add(geoPoint);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Trips handled before this one keep the points already filled in.
				return false;
			}

			// A trip with no matching lines is given null instead of an empty list.
			if (((TripData) list.get(i)).points.size() == 0) {
				((TripData) list.get(i)).points = null;
			}
		}

		return true;
	}

	/**
	 * Children go before their directory, since a directory that still holds entries is not
	 * deleted; a path that is neither a file nor a directory is left alone.
	 */
	public synchronized static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isFile()) {
			fileOrDirectory.delete();
		} else if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files == null || files.length == 0) {
				fileOrDirectory.delete();
				return;
			}
			for (File child : files) {
				deleteRecursively(child);
			}
			fileOrDirectory.delete();
		}
	}

	public static synchronized void deleteByPath(String path) {
		deleteRecursively(new File(path));
	}
}
