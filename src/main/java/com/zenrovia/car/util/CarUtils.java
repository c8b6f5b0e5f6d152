/*
 * Static helpers used across the app: date and time text in a few fixed patterns, byte and hex
 * conversion, a map coordinate conversion, string checks, device identifiers, version comparison,
 * hashing, and values kept in one private preferences file. Every method is static, and the
 * methods that parse or format dates each build their own SimpleDateFormat per call, so no
 * formatter is shared between threads. Parse failures in the time helpers are logged and turned
 * into 0 or "", so a caller cannot tell a failure from a real zero. getDeviceId relies on
 * getPrefString and putPrefString to keep its fallback id between calls.
 */
package com.zenrovia.car.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarUtils {
	private static HashMap cache = new HashMap();

	public CarUtils() {
	}

	/**
	 * Splits seconds into hours, minutes and remaining seconds using integer division; all
	 * branches end with secs as the remainder below 60. Example: 3725 gives 1 hour, (3725 - 3600)
	 * / 60 = 2 minutes and 5 seconds, so "01:02:05". Hours of 100 or more print with more than two
	 * digits, and a negative input prints its sign, as -5 gives "00:00:-5".
	 */
	public static String formatDuration(int durationInSeconds) {
		int hours = (int) Math.floor(durationInSeconds / 3600);
		int mins = 0;
		int secs = 0;

		if (hours > 0) {
			mins = (int) Math.floor((durationInSeconds - hours * 3600) / 60);
			if (mins > 0) {
				secs = durationInSeconds - hours * 3600 - mins * 60;
			} else {
				secs = durationInSeconds - hours * 3600;
			}
		} else {
			mins = (int) Math.floor(durationInSeconds / 60);
			if (mins > 0) {
				secs = durationInSeconds - mins * 60;
			} else {
				secs = durationInSeconds;
			}
		}

		return String.format("%02d:%02d:%02d", hours, mins, secs);

	}

	public static String getCurrentDate() {
		Date dt = new Date();
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(dt);
	}

	/**
	 * Takes a count of milliseconds as text and formats it in the device's default time zone; text
	 * that is not a whole number throws NumberFormatException.
	 */
	public static String formatTimestamp(String timeStampString) {
		long timestamp = Long.parseLong(timeStampString);// 13位时间戳
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(timestamp);
	}

	public static String formatDate(int year, int month, int day) {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String getCurrentTime() {
		Date dt = new Date();
		String pattern = "HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(dt);
	}

	public static String formatTime(int hour, int minute, int second) {
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	public static String getCurrentDateTime() {
		Date dt = new Date();
		String pattern = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(dt);
	}

	public static String formatDateTime(int year, int month, int day, int hour,
			int minute, int second) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year,
				month, day, hour, minute, second);
	}

	/**
	 * Both arguments must be in "yyyy-MM-dd HH:mm:ss" form; the result is negative when endTime is
	 * earlier, and 0 when either fails to parse. Example: "... 10:00:00" to "... 10:01:30" on the
	 * same day gives 90.
	 */
	public static long secondsBetween(String startTime, String endTime) {
		long duration = 0;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = df.parse(startTime);
			Date d2 = df.parse(endTime);
			long diff = d2.getTime() - d1.getTime();
			duration = diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.logError(e.getMessage());
		}

		return duration;
	}

	/**
	 * Turns an ISO-style 'T' into a space, then picks the slash or dash pattern by which separator
	 * appears after the first character. Text with neither, or that fails to parse, returns 0; a
	 * null argument throws.
	 */
	public static long parseToMillis(String dt) {
		LogUtil.logDebug("+++++++++++++++++++++++++++" + dt);
		long millis = 0;
		int pos = dt.indexOf("T");
		if (pos > 0) {
			dt = dt.replace('T', ' ');
		}

		pos = dt.indexOf("/");
		if (pos > 0) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				millis = df.parse(dt).getTime();
			} catch (ParseException e) {
				LogUtil.logError(e.toString());
			}
		} else {
			pos = dt.indexOf("-");
			if (pos > 0) {
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					millis = df.parse(dt).getTime();
				} catch (ParseException e) {
					LogUtil.logError(e.toString());
				}
			}
		}
		LogUtil.logDebug("+++++++++++++++++++++++++++" + dt);
		return millis;
	}

	/**
	 * timestamp is in milliseconds; the result is how many whole seconds it lies after dateTime,
	 * negative if before, or 0 if dateTime does not parse.
	 */
	public static long secondsSinceTime(String dateTime, long timestamp)// ms
	{
		long duration = 0;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String timeText = df.format(new Date(timestamp));

		Date d1;
		try {
			d1 = df.parse(dateTime);
			long diff = timestamp - d1.getTime();
			duration = diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.logError(e.getMessage());
		}

		return duration;
	}

	/**
	 * Moves the parsed time back by secondsAgo and keeps only the clock part. Example: "...
	 * 10:00:00" with 90 gives "09:58:30"; unparsable input gives "".
	 */
	public static String formatTimeBefore(String time, long secondsAgo) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date d1;
		String timeText = "";
		try {
			d1 = df.parse(time);
			long diff = d1.getTime() - secondsAgo * 1000;

			SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
			timeText = df2.format(diff);
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.logError(e.getMessage());
		}
		return timeText;
	}

	/**
	 * Reads "now" through getCurrentDateTime, so both ends are cut to whole seconds before
	 * subtracting; the result is positive when startTime is in the past.
	 */
	public static long secondsUntilNow(String startTime)
	{
		long duration = 0;

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			String endTime = getCurrentDateTime();
			d1 = df.parse(endTime);
			Date d2 = df.parse(startTime);

			long diff = d1.getTime() - d2.getTime();
			duration = diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.logError(e.getMessage());
		}
		return duration;
	}

	public static String getPreviousDay(String date) {
		String ret = "";
		Calendar calendar = Calendar.getInstance();
		Date dateTime = null;
		try {
			dateTime = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return ret; // "" for text not in year-month-day form
		}
		calendar.setTime(dateTime);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.getInstance is lenient, so setting day 0 rolls back to the last day of the
		// previous month, and the year changes when needed.
		calendar.set(Calendar.DAY_OF_MONTH, d - 1);
		ret = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		return ret;
	}

	public static String getNextDay(String date) {
		String ret = "";
		Calendar calendar = Calendar.getInstance();
		Date dateTime = null;
		try {
			dateTime = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return ret; // "" for text not in year-month-day form
		}
		calendar.setTime(dateTime);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// Leniency likewise rolls a day past the month's end into the first of the next month.
		calendar.set(Calendar.DAY_OF_MONTH, d + 1);
		ret = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
		return ret;
	}

	/**
	 * Expects "yyyy/MM/dd HH:mm:ss" input and returns only its "HH:mm:ss" part.
	 */
	public static String toTimeOnly(String datetime) {
		String strTime = "";

		Date parsed = null;
		try {
			parsed = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.parse(datetime);
		} catch (ParseException e) {

			e.printStackTrace();
			return strTime; // "" for text not in the slash format
		}
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		strTime = df.format(parsed).toString();
		return strTime;
	}

	/**
	 * Expects the same slash form and rewrites its date part with dashes, dropping the time.
	 */
	public static String toDateOnly(String datetime) {
		String strTime = "";
		Calendar calendar = Calendar.getInstance();
		Date parsed = null;
		try {
			parsed = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
					.parse(datetime);
		} catch (ParseException e) {

			e.printStackTrace();
			return strTime; // "" for text not in the slash format
		}
		calendar.setTime(parsed);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		strTime = df.format(calendar.getTime());
		return strTime;
	}

	/**
	 * Null or empty input returns null, not "". Each byte becomes two lowercase hex digits, with a
	 * leading zero added below 0x10, so {0x0A, 0xFF} gives "0aff".
	 */
	public static String bytesToHex(byte[] bData) {
		StringBuilder sb = new StringBuilder("");
		if (bData == null || bData.length <= 0) {
			return null;
		}

		for (int i = 0; i < bData.length; i++) {
			int v = bData[i] & 0xFF;
			String strHex = Integer.toHexString(v);
			if (strHex.length() < 2) {
				sb.append(0);
			}
			sb.append(strHex);
		}
		return sb.toString();
	}

	/**
	 * Keeps only the low 32 bits, least significant byte first: 0x12345678 gives {0x78, 0x56,
	 * 0x34, 0x12}.
	 */
	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[4];

		bytes[0] = (byte) (value & 0x00000000000000ff);
		bytes[1] = (byte) ((value & 0x000000000000ff00) >> 8);
		bytes[2] = (byte) ((value & 0x0000000000ff0000) >> 16);
		bytes[3] = (byte) ((value & 0x00000000ff000000) >> 24);
		return bytes;
	}

	/**
	 * Same byte order as longToBytes: the least significant byte goes into index 0.
	 */
	public static byte[] intToBytes(int value) {
		byte[] bytes = new byte[4];

		bytes[0] = (byte) (value & 0x000000ff);
		bytes[1] = (byte) ((value & 0x0000ff00) >> 8);
		bytes[2] = (byte) ((value & 0x00ff0000) >> 16);
		bytes[3] = (byte) ((value & 0xff000000) >> 24);
		return bytes;
	}

	/**
	 * b1 is the low byte and b2 the high byte, giving 0 to 65535; b1 = 0x34 and b2 = 0x12 give
	 * 0x1234 = 4660.
	 */
	public static int toUnsignedShort(byte b1, byte b2) {
		return (b1 & 0xFF) | ((b2 << 8) & 0x0000FF00);
	}

	/**
	 * Builds the same unsigned value, then maps 32768..65535 to negative by subtracting 65536:
	 * 0xFF, 0xFF gives 65535, then -1.
	 */
	public static int toSignedShort(int b1, int b2) {
		int i = (b1 & 0xFF) | ((b2 << 8) & 0x0000FF00);
		if (i >= 32768) {
			return i - 0xFFFF - 1;
		} else {
			return i;
		}
	}
	
	// Converts a Baidu (BD-09) coordinate to GCJ-02; 52.35987755982988 is PI * 3000 / 180
	public static LatLng correctCoordinate(double lat,double lng){
	    double x = lng - 0.0065, y = lat - 0.006; 
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988); 
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988); 
		double gg_lng = z * Math.cos(theta); 
		double gg_lat = z * Math.sin(theta);
		
		return new LatLng(gg_lat, gg_lng);
	}

	/**
	 * Unlike isEmpty, text made only of whitespace counts as blank here.
	 */
	public static boolean isBlank(String strVal) {
		if (strVal == null || strVal.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isEmpty(String strVal) {
		if (strVal == null) {
			return true;
		} else {
			return ("".equals(strVal));
		}
	}

	/**
	 * split drops trailing empty pieces, so "a:b:c" gives "a:b" while "a:b:" splits into two
	 * pieces and is returned unchanged. A null argument throws.
	 */
	public static String getFirstTwoSegments(String sourceStr) {

		String[] words = sourceStr.split(":");
		if (words.length < 3) {
			return sourceStr;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(words[0]);
			sb.append(":");
			sb.append(words[1]);
			return sb.toString();
		}
	}

	/**
	 * "mac" always holds the Wi-Fi MAC, while "device_id" prefers the telephony id, then that MAC,
	 * then ANDROID_ID. Any exception, such as a missing permission, makes the whole result null.
	 */
	public static String getDeviceInfoJson(Context context) {

		String strRet = null;
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (!TextUtils.isEmpty(device_id)) {
				mac = device_id;
			}

			if (TextUtils.isEmpty(mac)) {
				mac = android.provider.Settings.Secure
						.getString(
								context.getContentResolver(),
								android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", mac);
			strRet = json.toString();

		} catch (Exception e) {
			strRet = null;
			e.printStackTrace();
		}

		return strRet;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();// 取出IMEI
		// A value of "0" counts as no id as well as null or "".
		if (isEmpty(device_id) || device_id.equals("0")) {
			// 如果获取不到
			// the id is made from the time once and kept, so every call gives the same one
			device_id = getPrefString(context, "deviceid");
			if (isEmpty(device_id)) {
				device_id = Long.toString(Math.round((double) System.currentTimeMillis()));
				putPrefString(context, "deviceid", device_id);
			}
		}
		return device_id;
	}

	@SneakyThrows
	public static int compareVersion(final String verA, final String verB) {
		if (verA == null || verB == null) {
			throw new Exception("compareVersion error:illegal params.");
		}
		if (verA.equals(verB)) {
			return 0;
		}
		// Segments are compared by length first, so "10" beats "9", then by string order at equal
		// length. Only the sign of the result is meaningful. Example: "1.10" vs "1.9" stops at
		// segment 1 with 2 - 1 = 1; when all shared segments match, more segments wins, so "1.2"
		// vs "1.2.0" gives -1.
		String[] verA_s = verA.split("\\.");
		String[] verB_s = verB.split("\\.");
		int miniLen = Math.min(verA_s.length, verB_s.length);

		int diff = 0;
		for (int i = 0; i < miniLen; i++) {
			diff = verA_s[i].length() - verB_s[i].length();
			if (diff != 0) {
				break;
			}
			diff = verA_s[i].compareTo(verB_s[i]);
			if (diff != 0) {
				break;
			}
		}
		return diff != 0 ? diff : verA_s.length - verB_s.length;
	}
 
    /**
     * Returns 32 lowercase hex digits of the UTF-8 bytes' digest, or null if the algorithm or
     * charset is unavailable.
     */
    public static String md5(String string) {
    	try {
	        byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	        StringBuilder hex = new StringBuilder(hash.length * 2);
	        for (byte b : hash) {
	            if ((b & 0xFF) < 0x10)
	                hex.append("0");
	            hex.append(Integer.toHexString(b & 0xFF));
	        }
	        return hex.toString();
    	} catch (NoSuchAlgorithmException e) {
            LogUtil.logError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }

    /** A password as kept on the phone: PBKDF2 with a random salt, "salt:hash" in hex. */
    public static String saltedHash(String string) {
    	// A 16-byte salt gives 32 hex digits and the 256-bit key gives 64, so the result is 97
    	// characters with the colon. A new salt is drawn on every call, so the same password
    	// yields different strings, and two results cannot be compared by equality.
    	try {
    		byte[] salt = new byte[16];
    		new SecureRandom().nextBytes(salt);
    		byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
    				.generateSecret(new PBEKeySpec(string.toCharArray(), salt, 10000, 256)).getEncoded();
    		return bytesToHex(salt) + ":" + bytesToHex(hash);
    	} catch (GeneralSecurityException e) {
            LogUtil.logError(e.getMessage());
        }
        return null;
    }
    
    public static int getJsonArrayLength(String jsonText) {
		int count = 0;
		// Text of five characters or fewer returns 0 without parsing, and text that is not a JSON
		// array also returns 0.
		if (isEmpty(jsonText) || jsonText.length() <= 5) {
			return count;
		} 
		JSONArray jsonObject;
		try {
			jsonObject = new JSONArray(jsonText);
			count = jsonObject.length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Needs exactly 11 digits: 13 then any digit, 15 then a digit other than 4, or 18 then 0 or 5
	 * to 9. A null argument throws.
	 */
	public static boolean isMobileNumber(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	public static String getPrefString(Context context, String key) {
		// A missing key reads as "".
		SharedPreferences settings = context.getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * A key that is missing reads as 0.
	 */
	public static int getPrefInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		return settings.getInt(key, 0);
	}

	public static void putPrefString(Context context, String key,
			String strVal) {
		SharedPreferences settings = context.getSharedPreferences("raltalor.ini",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, strVal);
		// commit writes synchronously before returning, so a following getPrefString sees the
		// value; its boolean result is ignored.
		editor.commit();
	}
	
	/**
	 * Divides only when the denominator is positive; otherwise the numerator itself is rounded.
	 * The result is rounded half up to one decimal: 7 / 3 gives 2.3, 1 / 4 = 0.25 gives 0.3, and 5
	 * / 0 gives 5.0.
	 */
	public static float divideRounded(float numerator, float denominator) {
		if (denominator > 0) {
			numerator = numerator / denominator;
		}
		BigDecimal bd = new BigDecimal(numerator);
		bd = bd.setScale(1, bd.ROUND_HALF_UP);
		return bd.floatValue();
	}
	
	private static String[] colors = {"#FF0000","#FF0000","#FF0000","#FF0000","#FF0000",
		"#FF0000","#FF0600","#FF0F00","#FF1A00","#FF2700",
		"#FF3500","#FF4300","#FF5200","#FF6100","#FF6F00",
		"#FF7D00","#FF8900","#FF9700","#FFA600","#FFB400",
		"#FFC300","#FFD000","#FFDD00","#FFE900","#FFF300",
		"#FFFB00","#F2FF00","#DDFF00","#C3FF00","#A5FF00",
		"#86FF00","#66FF00","#47FF00","#2CFF00","#14FF00",
		"#03FF00","#00FF00","#00FF00","#00FF00","#00FF00",};
	
	/**
	 * Maps each of 28 fixed names to 1 through 28 in the order listed; any other name returns 0,
	 * and null throws.
	 */
	public static int getBrandId(String strBrandName) {
		int nRet = 0;
		if (strBrandName.equals("福特")) {
			nRet = 1;
		} else if (strBrandName.equals("通用")) {
			nRet = 2;
		} else if (strBrandName.equals("克莱斯勒")) {
			nRet = 3;
		} else if (strBrandName.equals("奔驰")) {
			nRet = 4;
		} else if (strBrandName.equals("宝马")) {
			nRet = 5;
		} else if (strBrandName.equals("大众")) {
			nRet = 6;
		} else if (strBrandName.equals("保时捷")) {
			nRet = 7;
		} else if (strBrandName.equals("捷豹")) {
			nRet = 8;
		} else if (strBrandName.equals("沃尔沃")) {
			nRet = 9;
		} else if (strBrandName.equals("欧宝")) {
			nRet = 10;
		} else if (strBrandName.equals("萨博")) {
			nRet = 11;
		} else if (strBrandName.equals("丰田")) {
			nRet = 12;
		} else if (strBrandName.equals("本田")) {
			nRet = 13;
		} else if (strBrandName.equals("日产")) {
			nRet = 14;
		} else if (strBrandName.equals("三菱")) {
			nRet = 15;
		} else if (strBrandName.equals("马自达")) {
			nRet = 16;
		} else if (strBrandName.equals("斯巴鲁")) {
			nRet = 17;
		} else if (strBrandName.equals("铃木")) {
			nRet = 18;
		} else if (strBrandName.equals("五十铃")) {
			nRet = 19;
		} else if (strBrandName.equals("现代")) {
			nRet = 20;
		} else if (strBrandName.equals("起亚")) {
			nRet = 21;
		} else if (strBrandName.equals("路虎")) {
			nRet = 22;
		} else if (strBrandName.equals("雷克萨斯")) {
			nRet = 23;
		} else if (strBrandName.equals("罗孚")) {
			nRet = 24;
		} else if (strBrandName.equals("雪铁龙")) {
			nRet = 25;
		} else if (strBrandName.equals("大宇")) {
			nRet = 26;
		} else if (strBrandName.equals("大发")) {
			nRet = 27;
		} else if (strBrandName.equals("菲亚特")) {
			nRet = 28;
		}
		return nRet;
	}
}
