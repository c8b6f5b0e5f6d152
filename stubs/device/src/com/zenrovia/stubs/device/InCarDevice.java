/*
 * Stands in for the in-car device: the box in the car that the app reaches over a Bluetooth SPP
 * link. It speaks the frame protocol the app's CarDataParser reads
 * over a pair of streams: fromApp is what the app writes to its socket, toApp what the app reads.
 * The car behind it is simulated: from start() on it drives (speed, engine values, trip totals
 * worked out over time); playTrip() plays a trip, after whose end the engine is off until the
 * next playTrip(). Every request from the app arrives as the same empty frame (BB 00 EE 00), so
 * each is answered as a poll: live values, trip totals and the version frame.
 */
package com.zenrovia.stubs.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

public class InCarDevice {
	private static final byte[] MCU_ID = { 0x32, 0x10, 0x5A, (byte) 0xC4, 0x07, 0x61,
			0x19, (byte) 0x8E, 0x02, 0x4B, (byte) 0xD3, 0x5F };
	private static final String VIN = "LZVCA2B39N1052874";
	// device 1.2, firmware 2.3 (minor byte first, as the About screen reads them), PID table 0x0012
	private static final byte[] VERSION = { 0x18, 2, 1, 3, 2, 0x00, 0x12 };
	// trip start, hard brake, hard acceleration, fast lane change, trip end
	private static final int[] TRIP_STEPS = { 0x01, 0x10, 0x11, 0x12, 0x02 };
	private static final int[] PIDS = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			0x1001, 0x1002, 0x1003 };

	private final InputStream fromApp;
	private final OutputStream toApp;
	private final LinkedBlockingQueue<byte[]> outbox = new LinkedBlockingQueue<byte[]>();
	private final Random random = new Random();
	private Thread reader, writer;
	private volatile boolean running;

	private long clockOffset;
	private long powerOn, driveStart, simulated;
	private boolean engineOn = true;
	private double km, litres;
	private int driveSeconds, idleSeconds, tripEvents;
	private int tripId = (int) (System.currentTimeMillis() / 1000) & 0x7FFF;
	private int[] faultCodes;
	private int tripStep = -1;
	private byte[] tripPayload;
	private long tripSentAt, nextStepAt;
	private byte[] image;
	private int received;
	private long imageCrc, rebootAt;

	public InCarDevice(InputStream fromApp, OutputStream toApp) {
		this.fromApp = fromApp;
		this.toApp = toApp;
	}

	/** Switches the device on (= the link is up): sends the MCU id and VIN frames. */
	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		powerOn = driveStart = simulated = System.currentTimeMillis();
		byte[] mcu = new byte[13];
		mcu[0] = 0x13;
		System.arraycopy(MCU_ID, 0, mcu, 1, 12);
		byte[] vin = new byte[19];
		vin[0] = 0x14;
		vin[1] = 2;
		for (int i = 0; i < 17; i++) {
			vin[2 + i] = (byte) VIN.charAt(i);
		}
		outbox.add(concat(frame(mcu), frame(vin)));
		reader = daemon("in-car device reader", this::readLoop);
		writer = daemon("in-car device writer", this::writeLoop);
	}

	/** Switches the device off. The streams stay open; the app then finds the link broken. */
	public void stop() {
		running = false;
		if (reader != null) {
			reader.interrupt();
			writer.interrupt();
		}
	}

	/** Plays a trip: start, hard brake, hard acceleration, lane change, end, 2 s apart; each
	 * frame is resent every second until the app acks it. Ignored while a trip is playing. */
	public synchronized void playTrip() {
		if (tripStep < 0) {
			tripStep = 0;
			nextStepAt = 0;
		}
	}

	/** The car's stored fault codes ("P0301", "C0123"…), reported in one 0x50 frame with the
	 * answer to the next request (the app's car-check request is an ordinary BB 00 EE 00). */
	public synchronized void setFaultCodes(String... codes) {
		int[] c = new int[Math.min(codes.length, 100)];
		for (int i = 0; i < c.length; i++) {
			String s = codes[i].trim().toUpperCase();
			int system = s.length() == 5 ? "PCBU".indexOf(s.charAt(0)) : -1;
			if (system < 0 || s.charAt(1) < '0' || s.charAt(1) > '3') {
				throw new IllegalArgumentException(codes[i]);
			}
			c[i] = system << 14 | Integer.parseInt(s.substring(1), 16);
		}
		faultCodes = c;
	}

	private Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private void readLoop() {
		byte[] buf = new byte[1024];
		ByteArrayOutputStream frame = null;
		while (running) {
			int n;
			try {
				n = fromApp.read(buf);
			} catch (InterruptedIOException e) {
				return;
			} catch (IOException e) {
				// a pipe whose last writing thread ended: wait for the app to write again
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					return;
				}
				continue;
			}
			if (n < 0) {
				return;
			}
			for (int i = 0; i < n; i++) {
				if (buf[i] == (byte) 0xBB) {
					frame = new ByteArrayOutputStream();
				} else if (frame != null && buf[i] == (byte) 0xEE) {
					onFrame(unescape(frame.toByteArray()));
					frame = null;
				} else if (frame != null) {
					frame.write(buf[i]);
				}
			}
		}
	}

	private void writeLoop() {
		while (running) {
			try {
				send(outbox.poll(100, TimeUnit.MILLISECONDS));
			} catch (InterruptedException e) {
				return;
			}
			send(tick(System.currentTimeMillis()));
		}
	}

	private void send(byte[] bytes) {
		if (bytes == null) {
			return;
		}
		try {
			toApp.write(bytes);
			toApp.flush();
		} catch (IOException e) {
			// nobody reads on the app side: the bytes are lost, as on a dropped link
		}
	}

	private synchronized void onFrame(byte[] p) {
		int n = p.length;
		if (n == 521 && p[0] == 7 && p[1] == 1) {
			firmwareData(p);
			return;
		}
		int sum = 0;
		for (int i = 0; i < n - 1; i++) {
			sum += escapedWeight(p[i]);
		}
		if (n == 0 || (byte) sum != p[n - 1]) {
			if (n > 2 && p[0] == 7 && p[1] == 0) {
				reply(0, 1);
			}
			return;
		}
		if (n == 1) {
			request();
		} else if (p[0] == 0x01 && n >= 8) {
			setClock(p);
		} else if (p[0] == 0x20 && n >= 9) {
			onAck(p);
		} else if (p[0] == 0x07 && p[1] == 0 && n >= 11) {
			firmwareStart(p);
		}
	}

	private void request() {
		long now = System.currentTimeMillis();
		if (image != null && received == image.length) {
			firmwareEnd(now);
			return;
		}
		advance(now);
		byte[] batch = concat(frame(live(now)), frame(totals(0x30, 0)), frame(VERSION));
		if (faultCodes != null) {
			byte[] p = header(0x50, 10 + 2 * faultCodes.length);
			p[9] = (byte) faultCodes.length;
			for (int i = 0; i < faultCodes.length; i++) {
				setBe16(p, 10 + 2 * i, faultCodes[i]);
			}
			batch = concat(batch, frame(p));
			faultCodes = null;
		}
		outbox.add(batch);
	}

	// The app's time frame; a device clock within a minute of it is kept (the frame may be late).
	private void setClock(byte[] p) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2000 + p[1], p[2] - 1, p[3], p[4], p[5], p[6]);
		long now = System.currentTimeMillis();
		if (Math.abs(c.getTimeInMillis() - (now + clockOffset)) > 60000) {
			clockOffset = c.getTimeInMillis() - now;
		}
	}

	private void onAck(byte[] p) {
		if (tripPayload == null || p[7] != tripPayload[9]) {
			return;
		}
		for (int i = 1; i <= 6; i++) {
			if (p[i] != tripPayload[i]) {
				return;
			}
		}
		if (tripPayload[9] == 2) {
			engineOn = false;
			resetTrip();
			tripStep = -1;
		} else {
			tripStep++;
		}
		tripPayload = null;
		nextStepAt = System.currentTimeMillis() + 2000;
	}

	private synchronized byte[] tick(long now) {
		if (rebootAt > 0 && now >= rebootAt) {
			rebootAt = 0;
			return frame(new byte[] { 7, 2, 1 });
		}
		if (tripStep < 0 || (tripPayload == null && now < nextStepAt)
				|| (tripPayload != null && now - tripSentAt < 1000)) {
			return null;
		}
		if (tripPayload == null) {
			advance(now);
			tripPayload = tripFrame(TRIP_STEPS[tripStep], now);
		}
		tripSentAt = now;
		return frame(tripPayload);
	}

	private byte[] tripFrame(int type, long now) {
		if (type == 1) {
			engineOn = true;
			tripId = (tripId + 1) & 0x7FFF;
			resetTrip();
		}
		if (type == 2) {
			return totals(0x20, 2);
		}
		byte[] p = header(0x20, 15);
		setLe(p, 7, tripId, 2);
		p[9] = (byte) type;
		int v = (int) speed(now);
		if (type == 0x10 || type == 0x11) {
			int from = type == 0x10 ? Math.max(v, 50) : Math.min(v, 20);
			int to = type == 0x10 ? from - 35 : from + 30;
			p[10] = (byte) from;
			p[11] = (byte) to;
			p[12] = 15;
			// 0.01 m/s² over the 1.5 s
			setLe(p, 13, Math.abs(from - to) * 1000 / 54, 2);
			tripEvents++;
		} else if (type == 0x12) {
			p[10] = (byte) Math.max(v, 40);
			p[11] = (byte) random.nextInt(2);
			setLe(p, 12, 300 + random.nextInt(150), 2);
			tripEvents++;
		}
		return p;
	}

	private void resetTrip() {
		km = litres = 0;
		driveSeconds = idleSeconds = tripEvents = 0;
		driveStart = simulated = System.currentTimeMillis();
	}

	// km/h in a 2-minute cycle: 10 s up to 60, 95 s between 45 and 75, 10 s braking, 5 s standing.
	private double speed(long at) {
		double c = (at - driveStart) / 1000.0 % 120;
		if (!engineOn || c >= 115) {
			return 0;
		}
		return c < 10 ? 6 * c : c < 105 ? 60 + 15 * Math.sin(2 * Math.PI * (c - 10) / 47.5) : 6 * (115 - c);
	}

	private void advance(long now) {
		if (!engineOn) {
			simulated = now;
		}
		for (; simulated + 1000 <= now; simulated += 1000) {
			double v = speed(simulated + 1000);
			driveSeconds++;
			km += v / 3600;
			litres += (0.8 + 0.06 * v) / 3600;
			if (v < 3) {
				idleSeconds++;
			}
		}
	}

	private byte[] live(long now) {
		double v = speed(now), warm = Math.min(90, 60 + (now - powerOn) / 10000.0);
		boolean on = engineOn;
		double t = (now - powerOn) / 1000.0;
		int[] values = { on ? (int) (800 + 38 * v + jitter(30)) : 0, // rpm
				(int) Math.round(v), // km/h
				on ? (int) (25 + 2.5 * v + jitter(5)) : 0, // air flow, 0.1 g/s
				(int) warm + 40, // coolant °C + 40
				on ? (int) (30 + v / 2 + jitter(2)) : 101, // manifold kPa
				28 + 40, // intake °C + 40
				on ? (int) (12 + v / 3 + jitter(2)) : 0, // throttle %
				2, // long-term fuel trim %
				on ? (int) jitter(5) : 0, // short-term fuel trim %
				Math.max(5, 62 - (int) (t / 600)), // fuel left %
				on ? (int) (100 + 2 * v + jitter(10)) : 0, // ignition advance, 0.1°
				on ? (int) (22 + v / 2 + jitter(3)) : 0, // engine load %
				on ? 10 + random.nextInt(80) : 0, // O2 sensor, 0.01 V
				on ? (int) (v / 10) : 0, // EGR %
				(on ? (int) (420 + 2 * v) : (int) warm) + 40, // catalyst °C + 40
				(int) (25 * Math.sin(t / 7)), // roll, 0.1°
				(int) (15 * Math.sin(t / 11)), // pitch, 0.1°
				on && v >= 3 ? (int) Math.min(300, 60 + 800 / v) : 0 }; // L/100 km ×10
		byte[] p = header(0x41, 8 + 5 * PIDS.length);
		p[7] = (byte) PIDS.length;
		for (int i = 0; i < PIDS.length; i++) {
			setBe16(p, 8 + 5 * i, PIDS[i]);
			p[10 + 5 * i] = 1;
			setLe(p, 11 + 5 * i, values[i], 2);
		}
		return p;
	}

	private double jitter(double a) {
		return (random.nextDouble() * 2 - 1) * a;
	}

	// 0x30 running totals or the 0x20/02 trip end: the same fields from byte 10 on.
	private byte[] totals(int cmd, int type) {
		byte[] p = header(cmd, 37);
		setLe(p, 7, tripId, 2);
		p[9] = (byte) type;
		setLe(p, 10, Math.round(litres * 100), 2);
		setLe(p, 12, Math.round(km * 10), 2);
		setLe(p, 14, driveSeconds, 4);
		setLe(p, 18, Math.min(driveSeconds, 180), 4);
		setLe(p, 22, idleSeconds, 4);
		p[36] = (byte) Math.max(40, 95 - 5 * tripEvents);
		return p;
	}

	private byte[] header(int cmd, int len) {
		byte[] p = new byte[len];
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
		p[0] = (byte) cmd;
		p[1] = (byte) (c.get(Calendar.YEAR) % 100);
		p[2] = (byte) (c.get(Calendar.MONTH) + 1);
		p[3] = (byte) c.get(Calendar.DAY_OF_MONTH);
		p[4] = (byte) c.get(Calendar.HOUR_OF_DAY);
		p[5] = (byte) c.get(Calendar.MINUTE);
		p[6] = (byte) c.get(Calendar.SECOND);
		return p;
	}

	private void firmwareStart(byte[] p) {
		long size = le(p, 2, 4);
		if (size <= 0 || size > 1 << 20) {
			reply(0, 2);
			return;
		}
		image = new byte[(int) size];
		received = 0;
		imageCrc = le(p, 6, 4);
		reply(0, 0);
	}

	private void firmwareData(byte[] p) {
		int sum = 0;
		for (int i = 0; i < 520; i++) {
			sum += p[i];
		}
		int len = (int) le(p, 2, 2), at = (int) le(p, 4, 4), state = 0;
		if (image == null) {
			state = 4;
		} else if ((byte) sum != p[520]) {
			state = 1;
		} else if (len > 0 && at + len == received) {
			state = 0; // the last chunk again (the app resends after 1 s)
		} else if (at != received) {
			state = 3;
		} else if (len > 512 || received + len > image.length) {
			state = 2;
		} else {
			System.arraycopy(p, 8, image, received, len);
			received += len;
		}
		reply(1, state);
	}

	private void firmwareEnd(long now) {
		CRC32 crc = new CRC32();
		crc.update(image);
		boolean ok = crc.getValue() == imageCrc;
		image = null;
		reply(2, ok ? 0 : 2);
		if (ok) {
			rebootAt = now + 1500; // after the reboot: 07 02 01, update done
		}
	}

	private void reply(int sub, int state) {
		outbox.add(frame(new byte[] { 7, (byte) sub, (byte) state }));
	}

	/** BB, payload and checksum escaped, EE; the checksum is the app's: the sum of the escaped bytes. */
	static byte[] frame(byte[] p) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xBB);
		int sum = 0;
		for (byte b : p) {
			sum += escapedWeight(b);
			escape(out, b);
		}
		escape(out, (byte) sum);
		out.write(0xEE);
		return out.toByteArray();
	}

	private static void escape(ByteArrayOutputStream out, byte b) {
		if (b == (byte) 0xAA || b == (byte) 0xBB || b == (byte) 0xEE) {
			out.write(0xAA);
			out.write(b & 0x0F);
		} else {
			out.write(b);
		}
	}

	private static int escapedWeight(byte b) {
		boolean escaped = b == (byte) 0xAA || b == (byte) 0xBB || b == (byte) 0xEE;
		return escaped ? 0xAA + (b & 0x0F) : b & 0xFF;
	}

	// AA 0A, AA 0B, AA 0E back to AA, BB, EE; any other AA is kept, as the app does.
	static byte[] unescape(byte[] raw) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length; i++) {
			byte next = i + 1 < raw.length ? raw[i + 1] : 0;
			if (raw[i] == (byte) 0xAA && (next == 0x0A || next == 0x0B || next == 0x0E)) {
				out.write(next * 0x11);
				i++;
			} else {
				out.write(raw[i]);
			}
		}
		return out.toByteArray();
	}

	private static long le(byte[] p, int at, int n) {
		long v = 0;
		for (int i = n - 1; i >= 0; i--) {
			v = v << 8 | (p[at + i] & 0xFF);
		}
		return v;
	}

	private static void setLe(byte[] p, int at, long v, int n) {
		for (int i = 0; i < n; i++) {
			p[at + i] = (byte) (v >> 8 * i);
		}
	}

	// PID numbers and fault codes go high byte first
	private static void setBe16(byte[] p, int at, int v) {
		p[at] = (byte) (v >> 8);
		p[at + 1] = (byte) v;
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}
}
