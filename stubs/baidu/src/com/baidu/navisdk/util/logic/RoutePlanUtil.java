// Stand-in for the navigation SDK's RoutePlanUtil, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.logic;

import java.util.Locale;

public class RoutePlanUtil {
	public enum UnitLangEnum {
		ZH
	}

	/** Appends the distance in Chinese units: "850米", "12.3公里", "150公里". */
	public static void formatDistance(int meters, UnitLangEnum lang, StringBuffer out) {
		if (meters < 1000) {
			out.append(Math.max(0, meters)).append("米");
		} else if (meters < 100000) {
			out.append(String.format(Locale.US, "%.1f", meters / 1000.0)).append("公里");
		} else {
			out.append(meters / 1000).append("公里");
		}
	}

	/** The time in whole minutes, rounded up: "5分钟", "1小时", "2小时5分钟". */
	public static String formatTime2(int seconds, int style) {
		int minutes = (Math.max(0, seconds) + 59) / 60;
		if (minutes < 60) {
			return minutes + "分钟";
		}
		return minutes / 60 + "小时" + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
	}
}
