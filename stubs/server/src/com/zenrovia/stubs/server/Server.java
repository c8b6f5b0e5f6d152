/*
 * Stands in for every web server the app talks to: the vehicle portal's terminal API (api.vehicle-portal.example),
 * the app and firmware update servers (open.update-server.example, open.carterminal.example), the trip upload
 * servers (open.service.example over http, open.carplatform.example over https) and the map web API's geocoder
 * and static image (api.map.baidu.com). Plain JDK, state in memory. The host names reach it through
 * -Djdk.net.hosts.file=stubs/hosts: 127.0.0.1 port 80 (HttpServer) and 443 (HttpsServer, key from
 * -Dstubs.server.keystore, default target/stub-server.p12, password -Dstubs.server.storepass, default changeit).
 * api.map.baidu.com maps to 127.0.0.2 port 80, served by a plain socket listener: the app's static image URL holds
 * raw '|' characters, which the JDK client sends as they are and HttpServer refuses as a bad request line.
 */
package com.zenrovia.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
	private static boolean started;
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	/**
	 * Starts all listeners once per JVM; later calls do nothing. Each Robolectric sandbox loads its own copy of this
	 * class, so the JVM-wide system property "stubs.server.started" marks the listeners as up.
	 */
	public static synchronized void start() {
		if (started || Boolean.getBoolean("stubs.server.started")) return;
		try {
			TerminalApi.load(System.getProperty("stubs.cars", "stubs/server/cars.txt"));
			MapApi.load(System.getProperty("stubs.places", "stubs/places.tsv"));
			char[] pass = System.getProperty("stubs.server.storepass", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("stubs.server.keystore", "target/stub-server.p12"))) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);

			InetAddress local = InetAddress.getByName("127.0.0.1");
			HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			ServerSocket map = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.2"));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", Server::handle);
				s.setExecutor(POOL);
				s.start();
			}
			Thread t = new Thread(() -> acceptLoop(map), "stub-server-map");
			t.setDaemon(true);
			t.start();
			started = true;
			System.setProperty("stubs.server.started", "true");
		} catch (Exception e) {
			throw new IllegalStateException("stub server could not start", e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server up: 127.0.0.1:80, 127.0.0.1:443 (https), 127.0.0.2:80 (map web API)");
		Thread.currentThread().join();
	}

	/** One reply: status, content type and body bytes. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(int status, Object text) {
			return new Reply(status, "text/plain; charset=utf-8", String.valueOf(text).getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(Object text) {
			return text(200, text);
		}

		static Reply json(Object v) {
			return new Reply(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Routes one request; path, query parameter names and the API's method value match case-insensitively. */
	static Reply route(String verb, String path, String rawQuery, byte[] body) {
		Map<String, String> q = query(rawQuery);
		String p = path.toLowerCase(Locale.ROOT);
		try {
			if (p.equals("/terminalapi.ashx")) return TerminalApi.call(verb, q, new String(body, StandardCharsets.UTF_8));
			if (p.startsWith("/download/") && verb.equals("GET")) return TerminalApi.download(path.substring(10));
			if (p.equals("/geocoder") && verb.equals("GET")) return MapApi.geocode(q);
			if (p.equals("/staticimage") && verb.equals("GET")) return MapApi.staticImage(q);
			return Reply.text(404, "not found");
		} catch (RuntimeException e) {
			e.printStackTrace();
			return Reply.text(500, "server error");
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			String k = eq < 0 ? part : part.substring(0, eq);
			q.putIfAbsent(decode(k).toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(part.substring(eq + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void handle(HttpExchange ex) {
		try {
			Reply r = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
					ex.getRequestBody().readAllBytes());
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			ex.getResponseBody().write(r.body);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private static void acceptLoop(ServerSocket ss) {
		while (true) {
			try {
				Socket s = ss.accept();
				POOL.execute(() -> exchange(s));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/** One request per connection: request line taken as sent, headers read for Content-Length only. */
	private static void exchange(Socket s) {
		try (Socket sock = s) {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			String[] line = readLine(in).split(" ");
			int length = 0;
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				if (h.regionMatches(true, 0, "content-length:", 0, 15)) length = Integer.parseInt(h.substring(15).trim());
			}
			byte[] body = in.readNBytes(length);
			int qm = line[1].indexOf('?');
			Reply r = route(line[0], qm < 0 ? line[1] : line[1].substring(0, qm), qm < 0 ? null : line[1].substring(qm + 1), body);
			OutputStream out = sock.getOutputStream();
			// Every status but 200 carries the reason phrase Error rather than its usual one;
			// clients go by the number.
			out.write(("HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
					+ "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(r.body);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) throw new java.io.EOFException();
			if (c != '\r') b.write(c);
		}
		return b.toString(StandardCharsets.UTF_8);
	}
}
