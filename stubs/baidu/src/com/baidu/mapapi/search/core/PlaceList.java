// Part of the stand-in for the map and navigation SDKs' searches (no maker's code): the place list they all search.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the shared place list (system property stubs.places, default stubs/places.tsv):
 * '#' comment lines, then name, city, address, latitude, longitude (BD-09), tab-separated.
 * Read again on every search, so a changed file is seen at once; a place's uid is its number in
 * the file. Results go back on the main looper, as the SDK delivers them.
 */
public final class PlaceList {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private PlaceList() {
	}

	public static List<PoiInfo> load() {
		List<PoiInfo> places = new ArrayList<PoiInfo>();
		String path = System.getProperty("stubs.places", "stubs/places.tsv");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t");
				if (line.startsWith("#") || f.length < 5) {
					continue;
				}
				PoiInfo p = new PoiInfo();
				p.name = f[0].trim();
				p.city = f[1].trim();
				p.address = f[2].trim();
				p.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
				p.uid = String.valueOf(places.size() + 1);
				places.add(p);
			}
		} catch (IOException | NumberFormatException e) {
			Log.w("PlaceList", "place list " + path + ": " + e);
		}
		return places;
	}

	/** How well a place answers a keyword: 3 same name, 2 name inside the keyword, 1 keyword in name or address, 0 not. */
	public static int score(PoiInfo p, String keyword) {
		if (keyword == null || keyword.trim().isEmpty()) {
			return 0;
		}
		String k = keyword.trim().toLowerCase(), name = p.name.toLowerCase();
		if (name.equals(k)) {
			return 3;
		}
		if (!name.isEmpty() && k.contains(name)) {
			return 2;
		}
		return name.contains(k) || p.address.toLowerCase().contains(k) ? 1 : 0;
	}

	/** "深圳" and "深圳市" name the same city; a missing city matches any. */
	public static boolean sameCity(String city, String wanted) {
		if (wanted == null || wanted.trim().isEmpty()) {
			return true;
		}
		return strip(city).equals(strip(wanted));
	}

	private static String strip(String city) {
		String c = city.trim();
		return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
	}

	public static void post(Runnable r) {
		MAIN.post(r);
	}

	public static void cancel(Runnable r) {
		MAIN.removeCallbacks(r);
	}
}
