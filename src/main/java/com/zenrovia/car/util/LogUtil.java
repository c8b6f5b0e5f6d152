/*
 * Sends log messages to Logcat and appends error-level messages to an hourly text file under the
 * log directory. Info and debug calls do nothing unless debugEnabled is set, while errors always
 * reach Logcat and, while their flag is on, the file. Every call ends in writeLog, which picks the
 * Logcat method by a one-letter level and hands only 'e' on to writeToFile.
 */
package com.zenrovia.car.util;

import android.util.Log;

import com.zenrovia.car.config.AppConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	public static String TAG = "LogUtil";
	/**
	 * Off by default, so warn, debug and info messages reach Logcat only after a caller sets it.
	 */
	public static boolean debugEnabled = false;
	private static Boolean logEnabled = true;
	private static Boolean fileLogEnabled = true;
	private static Boolean levelEnabled = true;
	private static Boolean warnFlag = true;
	private static Boolean errorFlag = true;
	private static Boolean debugFlag = true;
	private static Boolean infoFlag = true;
	private static Boolean verboseFlag = true;
	private static int maxLogDays = 7;
	private static String logFileName = "Log.txt";
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat hourFormat = new SimpleDateFormat(
			"yyyy-MM-dd_HH");

	/**
	 * Any exception from writing is swallowed, so logging never fails the caller.
	 */
	public static void logError(String tag, String content) {
		try {
			writeLog(tag, content, 'e');
		} catch (Exception ex) {
		}
	}

	public static void logInfo(String tag, String content) {
		if (!debugEnabled) {
			return;
		}
		try {
			writeLog(tag, content, 'i');
		} catch (Exception ex) {
		}
	}

	public static void logDebug(String tag, String content) {
		if (!debugEnabled) {
			return;
		}
		try {
			writeLog(tag, content, 'd');
		} catch (Exception ex) {
		}
	}

	public static void logError(String content) {
		logError("LogUtil", content);
	}

	public static void logDebug(String content) {
		logDebug("LogUtil", content);
	}

	public static void logInfo(String content) {
		logInfo("LogUtil", content);
	}

	/**
	 * Goes to Logcat only, and only in debug mode; nothing is written to the file.
	 */
	public static void logErrorWithThrowable(String tag, String content,
			Exception ex) {
		if (!debugEnabled) {
			return;
		}
		Log.e(tag, content, ex);
	}

	/**
	 * Unlike logError it has no try block, so a null object throws from toString.
	 */
	public static void logObject(String tag, Object o) {
		writeLog(tag, o.toString(), 'd');
	}

	public static void logWarn(String tag, String msg) {
		writeLog(tag, msg, 'w');
	}

	/**
	 * A null message is logged as an empty string.
	 */
	private static void writeLog(String tag, String msg, char level) {
		if (msg == null)
			msg = "";
		if (debugEnabled) {
			if ('w' == level) {
				Log.w(tag, msg);
			} else if ('d' == level) {
				Log.d(tag, msg);
			} else if ('i' == level) {
				Log.i(tag, msg);
			} else if ('v' == level) {
				Log.v(tag, msg);
			}
		}

		if ('e' == level) {
			Log.e(tag, msg);
		}

		if (!levelEnabled) {
			return;
		}

		// Picks the flag for this level, and the message goes no further while it is off.
		switch (level) {
		case 'd':
			levelEnabled = debugFlag;
			break;
		case 'e':
			levelEnabled = errorFlag;
			break;
		case 'i':
			levelEnabled = infoFlag;
			break;
		case 'v':
			levelEnabled = verboseFlag;
			break;
		case 'w':
			levelEnabled = warnFlag;
			break;
		}

		if (!levelEnabled)
			return;

		if (level == 'e') {
			writeToFile(String.valueOf(level), tag, msg);
		}
	}

	/**
	 * Synchronized so that concurrent errors append whole lines one at a time.
	 */
	private static synchronized void writeToFile(String level, String tag, String msg) {
		Date now = new Date();
		String hour = hourFormat.format(now);
		String line = dateTimeFormat.format(now) + "    " + level + "    "
				+ tag + "    " + msg;

		File dir = new File(AppConstants.logDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The hour prefix, yyyy-MM-dd_HH, starts a new file each hour, followed by Log.txt.
		File file = new File(AppConstants.logDir, hour + logFileName);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Each line holds the timestamp, level letter, tag and message, separated by four spaces.
		try (FileWriter fileWriter = new FileWriter(file, true);
				BufferedWriter bufferWriter = new BufferedWriter(fileWriter)) {
			bufferWriter.write(line);
			bufferWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stack trace is rendered to a string and logged as an error, so it also reaches the file.
	 */
	public static void logException(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		writeLog("saveException", sw.toString(), 'e');
	}
}
