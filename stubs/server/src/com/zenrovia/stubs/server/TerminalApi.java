/*
 * Stands in for the vehicle portal's terminal API handler (Terminalapi.ashx on api.vehicle-portal.example,
 * open.service.example, open.carplatform.example, open.update-server.example and open.carterminal.example):
 * accounts and SMS codes, the brand/series/style catalogue (read from stubs/server/cars.txt), cars, T-Box ids,
 * trips and their GPS points, and the app and firmware update checks with the files they point to.
 */
package com.zenrovia.stubs.server;

import com.zenrovia.stubs.server.Server.Reply;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

final class TerminalApi {
	static final String APK_VERSION = "2.0.0";
	static final String FIRMWARE_VERSION = "5.0";
	static final String APK_FILE = "ApkUpdateAndroid.apk";
	static final String FIRMWARE_FILE = "UBOX_APP.bin";
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	static {
		FILES.put(APK_FILE, makeFile("PK-STUB-APK " + APK_VERSION, 6144, 1));
		FILES.put(FIRMWARE_FILE, makeFile("UBOX-FW " + FIRMWARE_VERSION, 4700, 2));
	}

	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	private static final Pattern MD5 = Pattern.compile("[0-9a-fA-F]{32}");
	private static final Pattern PLATE = Pattern.compile("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}");

	static final class Item {
		int id, parent;
		String name, spelling;
	}

	static final class User {
		int id;
		String mobil, password, registrationId, source;
	}

	static final class Car {
		int id, userId, brandId, seriesId, styleId;
		String plate;
	}

	static final class Tbox {
		int id, userId, carId;
		String vin, mcuid, imei;
	}

	static final class Trip {
		int id, userId, carId, tboxId, deviceTripId;
		String date, start;
		Map<String, Object> data;
		List<Object> points = new ArrayList<Object>();
	}

	private static final List<Item> brands = new ArrayList<Item>(), series = new ArrayList<Item>(), styles = new ArrayList<Item>();
	private static final Map<String, String> masks = new HashMap<String, String>();
	private static final List<User> users = new ArrayList<User>();
	private static final List<Car> cars = new ArrayList<Car>();
	private static final List<Tbox> tboxes = new ArrayList<Tbox>();
	private static final List<Trip> trips = new ArrayList<Trip>();
	private static final Random random = new Random();

	/** Reads the catalogue: brand lines "id TAB name TAB spelling", series lines one tab in, style lines two tabs in. */
	static synchronized void load(String file) throws java.io.IOException {
		brands.clear();
		series.clear();
		styles.clear();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			int depth = 0;
			while (line.charAt(depth) == '\t') depth++;
			String[] f = line.substring(depth).split("\t");
			Item it = new Item();
			it.id = Integer.parseInt(f[0].trim());
			it.name = f[1].trim();
			it.spelling = f.length > 2 ? f[2].trim() : "";
			List<Item> level = depth == 0 ? brands : depth == 1 ? series : styles;
			List<Item> above = depth == 1 ? brands : series;
			if (depth > 0) it.parent = above.get(above.size() - 1).id;
			level.add(it);
		}
	}

	static Reply download(String name) {
		byte[] b = FILES.get(name);
		return b == null ? Reply.text(404, "not found") : new Reply(200, "application/octet-stream", b);
	}

	static synchronized Reply call(String verb, Map<String, String> q, String body) {
		String method = q.getOrDefault("method", "").toLowerCase(Locale.ROOT);
		boolean post = method.equals("pushtrip") || method.equals("pushgps");
		if (!verb.equals(post ? "POST" : "GET")) return Reply.text(405, "method not allowed");
		try {
			switch (method) {
			case "getmask": return getMask(q);
			case "reg": return Reply.text(register(q));
			case "login": return login(q);
			case "updatepasswordbymobil": return Reply.text(setPassword(user(q.get("mobil")), q.get("password")));
			case "updatepassword": return Reply.text(setPassword(user(num(q, "userid")), q.get("password")));
			case "gettboxid": return Reply.text(tboxId(q));
			case "regqicheinfol": return Reply.text(saveCar(q, false));
			case "updateinfo": return Reply.text(saveCar(q, true));
			case "getcarbrand": return Reply.json(list(brands, Integer.MIN_VALUE, "brandid", "brandname", "brandnav"));
			case "getcarbrandinfo": return Reply.json(list(brands, num(q, "carbrandid"), "brandid", "brandname", null));
			case "getcarseries": return Reply.json(list(series, num(q, "brandid"), "seriesid", "seriesname", null));
			case "getcarstyle": return Reply.json(list(styles, num(q, "seriesid"), "styleid", "stylename", null));
			case "pushtrip": return Reply.text(pushTrip(body));
			case "pushgps": return Reply.text(pushGps(body));
			case "gettripbyday": return Reply.json(tripsByDay(q));
			case "getxingchenggpsbyxingchengid": return Reply.json(tripPoints(q));
			case "apkupdatecheck": return Reply.json(List.of(update(APK_VERSION, "filepath", "http://open.update-server.example/download/" + APK_FILE)));
			case "firmwareupdate": return Reply.json(List.of(update(FIRMWARE_VERSION, "firmwarefilepath", "http://open.carterminal.example/download/" + FIRMWARE_FILE)));
			default: return Reply.text(404, "unknown method");
			}
		} catch (NumberFormatException e) {
			return Reply.text("-1"); // parameter type error
		}
	}

	private static int num(Map<String, String> q, String key) {
		return Integer.parseInt(q.getOrDefault(key, "").trim());
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	// ---- accounts ----

	private static Reply getMask(Map<String, String> q) {
		String mobil = q.get("mobil");
		if (mobil == null || !MOBILE.matcher(mobil).matches()) return Reply.text(400, "-2");
		String code = String.format("%06d", random.nextInt(1000000));
		masks.put(mobil, code);
		// No SMS goes out as it would from the real service; the code only reaches the console and
		// this reply.
		System.out.println("[stub server] SMS to " + mobil + ": verification code " + code);
		return Reply.text(code);
	}

	/** New user id, or 0 failed, -1 bad parameters, -2 bad number, -3 number taken, -4 wrong SMS code. */
	private static int register(Map<String, String> q) {
		String mobil = q.get("mobil"), password = q.get("password");
		if (empty(mobil) || password == null || !MD5.matcher(password).matches()) return -1;
		if (!MOBILE.matcher(mobil).matches()) return -2;
		if (user(mobil) != null) return -3;
		String mask = masks.get(mobil);
		if (mask == null || !mask.equals(q.get("mask"))) return -4;
		masks.remove(mobil);
		User u = new User();
		u.id = users.size() + 1;
		u.mobil = mobil;
		u.password = password.toLowerCase(Locale.ROOT);
		u.registrationId = q.getOrDefault("registrationid", "");
		u.source = q.getOrDefault("source", "");
		users.add(u);
		return u.id;
	}

	/** The account joined with its latest car, T-Box and catalogue names; or 0 wrong password, -1 no such account. */
	private static Reply login(Map<String, String> q) {
		User u = user(q.get("mobil"));
		if (u == null) return Reply.text("-1");
		if (!u.password.equalsIgnoreCase(q.getOrDefault("password", ""))) return Reply.text("0");
		Car c = null;
		Tbox t = null;
		for (Car x : cars) if (x.userId == u.id) c = x;
		for (Tbox x : tboxes) if (x.userId == u.id) t = x;
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userid", u.id);
		m.put("mobil", u.mobil);
		m.put("chepaino", c == null ? "" : c.plate);
		m.put("carbrandid", c == null ? 0 : c.brandId);
		m.put("carseriesid", c == null ? 0 : c.seriesId);
		m.put("carstyleid", c == null ? 0 : c.styleId);
		m.put("qicheid", c == null ? 0 : c.id);
		m.put("mcuid", t == null ? "" : t.mcuid);
		m.put("vin", t == null ? "" : t.vin);
		m.put("imei", t == null ? "" : t.imei);
		m.put("tboxid", t == null ? 0 : t.id);
		m.put("brandname", c == null ? "" : name(brands, c.brandId));
		m.put("seriesname", c == null ? "" : name(series, c.seriesId));
		m.put("stylename", c == null ? "" : name(styles, c.styleId));
		return Reply.json(List.of(m));
	}

	/** 1 changed, 0 no such account or bad password. */
	private static int setPassword(User u, String password) {
		if (u == null || password == null || !MD5.matcher(password).matches()) return 0;
		u.password = password.toLowerCase(Locale.ROOT);
		return 1;
	}

	private static User user(String mobil) {
		for (User u : users) if (u.mobil.equals(mobil)) return u;
		return null;
	}

	private static User user(int id) {
		return id > 0 && id <= users.size() ? users.get(id - 1) : null;
	}

	// ---- cars and T-Boxes ----

	/** The T-Box id for the device (found by MCU id, else made), 0 for an unknown user or missing ids. */
	private static int tboxId(Map<String, String> q) {
		User u = user(num(q, "userid"));
		String mcuid = q.get("mcuid"), imei = q.get("imei");
		if (u == null || empty(mcuid) || empty(imei)) return 0;
		Tbox t = null;
		for (Tbox x : tboxes) if (x.mcuid.equals(mcuid)) t = x;
		if (t == null) {
			t = new Tbox();
			t.id = tboxes.size() + 1;
			t.mcuid = mcuid;
			tboxes.add(t);
		}
		t.userId = u.id;
		t.vin = q.getOrDefault("vin", "");
		t.imei = imei;
		Car c = car(Json.toInt(q.get("qicheid"), 0));
		t.carId = c != null && c.userId == u.id ? c.id : 0;
		return t.id;
	}

	/**
	 * Regqicheinfol: the new car id; updateinfo: 1. Both: 0 unknown user (or, for update, not the user's car),
	 * -1 bad parameters, -2 plate taken by another car, -3 bad plate.
	 */
	private static int saveCar(Map<String, String> q, boolean update) {
		User u = user(num(q, "userid"));
		if (u == null) return 0;
		Car c = update ? car(num(q, "qicheid")) : new Car();
		if (c == null || update && c.userId != u.id) return 0;
		int brand = num(q, "brandid"), ser = num(q, "seriesid"), style = num(q, "styleid");
		Item s = item(series, ser), st = item(styles, style);
		if (item(brands, brand) == null || s == null || s.parent != brand || st == null || st.parent != ser) return -1;
		String plate = q.getOrDefault("chepai", "").trim().toUpperCase(Locale.ROOT);
		if (!PLATE.matcher(plate).matches()) return -3;
		for (Car x : cars) if (x != c && x.plate.equals(plate)) return -2;
		c.userId = u.id;
		c.plate = plate;
		c.brandId = brand;
		c.seriesId = ser;
		c.styleId = style;
		if (update) return 1;
		c.id = cars.size() + 1;
		cars.add(c);
		return c.id;
	}

	private static Car car(int id) {
		return id > 0 && id <= cars.size() ? cars.get(id - 1) : null;
	}

	/** Brands: all (key MIN_VALUE) or the one of id key; series and styles: those under parent key. */
	private static List<Object> list(List<Item> items, int key, String idKey, String nameKey, String spellingKey) {
		List<Object> out = new ArrayList<Object>();
		for (Item it : items) {
			if (key != Integer.MIN_VALUE && (items == brands ? it.id : it.parent) != key) continue;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put(idKey, it.id);
			m.put(nameKey, it.name);
			if (spellingKey != null) m.put(spellingKey, it.spelling);
			out.add(m);
		}
		return out;
	}

	private static Item item(List<Item> items, int id) {
		for (Item it : items) if (it.id == id) return it;
		return null;
	}

	private static String name(List<Item> items, int id) {
		Item it = item(items, id);
		return it == null ? "" : it.name;
	}

	// ---- trips ----

	/**
	 * Stores a trip for its car (and so its user); the same car, T-Box, device trip id and start time update the
	 * stored trip. Replies the trip id, or 0 when the car is unknown or a time is not "yyyy-MM-dd HH:mm:ss".
	 */
	@SuppressWarnings("unchecked")
	private static int pushTrip(String body) {
		Map<String, Object> data = (Map<String, Object>) Json.parse(body);
		Car c = car(Json.toInt(data.get("qicheid"), 0));
		String start = time(data.get("startTime")), end = time(data.get("endTime"));
		if (c == null || start == null || end == null) return 0;
		data.put("startTime", start); // the app reads them back with slashes
		data.put("endTime", end);
		int tbox = Json.toInt(data.get("tboxid"), 0), device = Json.toInt(data.get("tripID"), 0);
		Trip t = null;
		for (Trip x : trips) if (x.carId == c.id && x.tboxId == tbox && x.deviceTripId == device && x.start.equals(start)) t = x;
		if (t == null) {
			t = new Trip();
			t.id = trips.size() + 1;
			trips.add(t);
		}
		t.userId = c.userId;
		t.carId = c.id;
		t.tboxId = tbox;
		t.deviceTripId = device;
		t.start = start;
		t.date = start.substring(0, 10).replace('/', '-');
		t.data = data;
		return t.id;
	}

	private static String time(Object v) {
		String s = String.valueOf(v).trim().replace('-', '/');
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		f.setLenient(false);
		try {
			Date d = f.parse(s);
			return f.format(d);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Points replace those stored for the latest trip of the same T-Box and device trip id; replies how many were kept. */
	@SuppressWarnings("unchecked")
	private static int pushGps(String body) {
		Map<Trip, List<Object>> byTrip = new LinkedHashMap<Trip, List<Object>>();
		for (Object o : (List<Object>) Json.parse(body)) {
			Map<String, Object> p = (Map<String, Object>) o;
			int tbox = Json.toInt(p.get("tboxid"), 0), device = Json.toInt(p.get("tripID"), 0);
			Trip t = null;
			for (Trip x : trips) if (x.tboxId == tbox && x.deviceTripId == device) t = x;
			if (t == null) continue;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("locationy", p.get("latitude"));
			m.put("locationx", p.get("longitude"));
			m.put("speed", p.get("speed"));
			m.put("direction", p.get("direction"));
			m.put("time", p.get("time"));
			byTrip.computeIfAbsent(t, k -> new ArrayList<Object>()).add(m);
		}
		int n = 0;
		for (Map.Entry<Trip, List<Object>> e : byTrip.entrySet()) {
			e.getKey().points = e.getValue();
			n += e.getValue().size();
		}
		return n;
	}

	private static List<Object> tripsByDay(Map<String, String> q) {
		String day = q.getOrDefault("starttime", "").trim().replace('/', '-');
		int tbox = Json.toInt(q.get("tboxid"), 0), car = Json.toInt(q.get("qicheid"), 0);
		List<Trip> found = new ArrayList<Trip>();
		for (Trip t : trips) if (day.startsWith(t.date) && t.tboxId == tbox && t.carId == car) found.add(t);
		found.sort(Comparator.comparing(t -> t.start));
		List<Object> out = new ArrayList<Object>();
		for (Trip t : found) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("xingchengid", t.id);
			m.putAll(t.data);
			out.add(m);
		}
		return out;
	}

	private static List<Object> tripPoints(Map<String, String> q) {
		int id = Json.toInt(q.get("xingchengid"), 0);
		Trip t = id > 0 && id <= trips.size() ? trips.get(id - 1) : null;
		return t != null && t.tboxId == Json.toInt(q.get("tboxid"), 0) ? t.points : new ArrayList<Object>();
	}

	// ---- updates ----

	private static Map<String, Object> update(String version, String pathKey, String url) {
		byte[] b = FILES.get(url.substring(url.lastIndexOf('/') + 1));
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("version", version);
		m.put(pathKey, url);
		if (pathKey.startsWith("firmware")) {
			CRC32 crc = new CRC32();
			crc.update(b);
			m.put("crc32code", String.valueOf(crc.getValue()));
		}
		m.put("filesize", String.valueOf(b.length));
		return m;
	}

	/**
	 * Seeded random bytes behind a text header: the same on every run, but not a valid APK, so
	 * Android will not install the update.
	 */
	private static byte[] makeFile(String header, int size, long seed) {
		byte[] b = new byte[size];
		new Random(seed).nextBytes(b);
		byte[] h = header.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(h, 0, b, 0, h.length);
		return b;
	}
}
