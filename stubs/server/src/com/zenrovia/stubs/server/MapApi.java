/*
 * Stands in for the map web API at api.map.baidu.com: /geocoder (reverse geocoding "lat,lng" to the nearest place
 * of the shared place list stubs/places.tsv, JSON output) and /staticimage (a PNG of the requested size showing
 * the requested paths and markers around the centre at the zoom level).
 */
package com.zenrovia.stubs.server;

import com.zenrovia.stubs.server.Server.Reply;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the two map endpoints from memory: load() fills the shared place list that geocode()
 * searches under the same class lock, while staticImage() reads no shared state. Unlike the real
 * web API, which answers from its own map data and draws map imagery, the geocoder here only
 * returns the listed place nearest by squared equirectangular distance, and the image is a plain
 * background with the requested paths and markers placed linearly around the centre.
 */
final class MapApi {
	static final class Place {
		String name, city, address;
		double lat, lng;
	}

	private static final List<Place> places = new ArrayList<Place>();

	/** Reads name TAB city TAB address TAB latitude TAB longitude (BD-09) lines; '#' lines are comments. */
	static synchronized void load(String file) throws IOException {
		places.clear();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\t");
			Place p = new Place();
			p.name = f[0].trim();
			p.city = f[1].trim();
			p.address = f[2].trim();
			p.lat = Double.parseDouble(f[3].trim());
			p.lng = Double.parseDouble(f[4].trim());
			places.add(p);
		}
	}

	static synchronized Reply geocode(Map<String, String> q) {
		double[] ll = pair(q.get("location"));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (ll == null || places.isEmpty()) {
			out.put("status", "INVALID_PARAMETERS");
			out.put("result", new ArrayList<Object>());
			return Reply.json(out);
		}
		Place best = null;
		double bestD = Double.MAX_VALUE, k = Math.cos(Math.toRadians(ll[0]));
		for (Place p : places) {
			double dy = p.lat - ll[0], dx = (p.lng - ll[1]) * k, d = dx * dx + dy * dy;
			if (d < bestD) {
				bestD = d;
				best = p;
			}
		}
		Map<String, Object> location = new LinkedHashMap<String, Object>();
		location.put("lng", ll[1]);
		location.put("lat", ll[0]);
		Map<String, Object> component = new LinkedHashMap<String, Object>();
		component.put("city", best.city);
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("location", location);
		result.put("formatted_address", best.address);
		result.put("business", best.name);
		result.put("addressComponent", component);
		out.put("status", "OK");
		out.put("result", result);
		return Reply.json(out);
	}

	/** center, markers and paths give "lng,lat" points (paths ';'-separated, several paths or markers '|'-separated). */
	static Reply staticImage(Map<String, String> q) {
		int w = size(q.get("width"), 400), h = size(q.get("height"), 300);
		double[] c = pair(q.get("center"));
		if (c == null) c = new double[2];
		double zoom = 11;
		try {
			zoom = Math.max(3, Math.min(19, Double.parseDouble(q.getOrDefault("zoom", "11"))));
		} catch (NumberFormatException e) {
			// keep the default level
		}
		// metres per pixel halve with each level, about 1 at level 18
		double ky = 111320 / Math.pow(2, 18 - zoom), kx = ky * Math.cos(Math.toRadians(c[1]));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(0xF5F3F0));
		g.fillRect(0, 0, w, h);
		String[] styles = q.getOrDefault("pathstyles", "").split("\\|");
		String[] paths = q.getOrDefault("paths", "").split("\\|");
		for (int i = 0; i < paths.length; i++) {
			String[] st = (i < styles.length ? styles[i] : "").split(",");
			g.setColor(new Color(color(st[0], 0x3366FF)));
			g.setStroke(new BasicStroke(st.length > 1 ? size(st[1], 3) : 3));
			Path2D.Double line = new Path2D.Double();
			for (String pt : paths[i].split(";")) {
				double[] p = pair(pt);
				if (p == null) continue;
				double x = w / 2.0 + (p[0] - c[0]) * kx, y = h / 2.0 - (p[1] - c[1]) * ky;
				if (line.getCurrentPoint() == null) line.moveTo(x, y);
				else line.lineTo(x, y);
			}
			g.draw(line);
		}
		g.setColor(new Color(0xE53935));
		for (String m : q.getOrDefault("markers", "").split("\\|")) {
			double[] p = pair(m);
			if (p != null) g.fillOval((int) (w / 2.0 + (p[0] - c[0]) * kx) - 5, (int) (h / 2.0 - (p[1] - c[1]) * ky) - 5, 10, 10);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static double[] pair(String s) {
		if (s == null) return null;
		String[] f = s.split(",");
		try {
			return f.length == 2 ? new double[] { Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int size(String s, int dflt) {
		try {
			return Math.max(1, Math.min(1024, Integer.parseInt(s.trim())));
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static int color(String s, int dflt) {
		try {
			return Integer.decode(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}
}
