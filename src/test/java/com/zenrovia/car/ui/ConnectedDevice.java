package com.zenrovia.car.ui;

import static com.zenrovia.car.host.Steps.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.stubs.device.InCarDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-car device stand-in on Robolectric's shared socket with the app's service connected to it.
 * It passes what the device writes on to the app and reads it on the way: the last value of each
 * live PID and the last running totals (0x30 payload) the device sent.
 */
class ConnectedDevice extends FilterOutputStream {
	private static final String ADDRESS = "00:11:22:33:44:55";

	private final Map<Integer, Integer> live = new ConcurrentHashMap<Integer, Integer>();
	private volatile byte[] totals;
	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
	private boolean escaped;
	private final InCarDevice device;
	private final ServiceController<BluetoothRaltalorService> service;

	ConnectedDevice() throws IOException {
		// The stream is filled in once the socket exists; nothing may be written before the
		// constructor ends.
		super(null);
		// a fresh app polls in mode 0; an earlier test's car check may have left it paused
		BluetoothRaltalorService.setDataMode(0);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ShadowBluetoothSocket socket = shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
		// What this stream writes becomes the app's input on the shared socket, so the device's
		// output reaches the app through write() below.
		out = socket.getInputStreamFeeder();
		device = new InCarDevice(socket.getOutputStreamSink(), this);
		device.start();
		service = Robolectric.buildService(BluetoothRaltalorService.class, new Intent(app, BluetoothRaltalorService.class)
				.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS)).create().startCommand(0, 1);
		await(() -> BluetoothRaltalorService.getState() == 3);
	}

	/** The device's frames: BB, the payload and checksum escaped (AA 0A/0B/0E), EE. */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		for (int i = off; i < off + len; i++) {
			int c = b[i] & 0xFF;
			if (c == 0xBB) {
				// BB starts a new frame and drops any bytes left from a frame that never ended.
				frame.reset();
			} else if (c == 0xEE) {
				sent(frame.toByteArray());
			} else if (c == 0xAA && !escaped) {
				escaped = true;
			} else {
				// An escaped byte n stands for n × 0x11: AA 0A gives AA, AA 0B gives BB, AA 0E
				// gives EE.
				frame.write(escaped ? c * 0x11 : c);
				escaped = false;
			}
		}
	}

	private void sent(byte[] p) {
		if (p[0] == 0x41) {
			// p[7] holds the entry count. Each entry is 5 bytes: the PID big-endian at 8+5i and a
			// signed little-endian value at 11+5i; for example 00 02 .. 2C 01 gives PID 2 = 300,
			// and FF FF reads as -1.
			for (int i = 0; i < p[7]; i++) {
				live.put((p[8 + 5 * i] & 0xFF) << 8 | p[9 + 5 * i] & 0xFF, (int) (short) le(p, 11 + 5 * i));
			}
		} else if (p[0] == 0x30) {
			totals = p;
		}
	}

	/** The last value sent for a live PID, 0 before any. */
	int live(int pid) {
		return live.getOrDefault(pid, 0);
	}

	/** The last running totals sent (fuel ×0.01 L, km ×0.1, seconds driven, comfort score), once
	 * the car has gone 0.1 km on 0.01 L; null before. */
	int[] totals() {
		byte[] p = totals;
		// Fuel at 10 and km at 12, little-endian. For example, 2C 01 is 300, which is 3.00 L or
		// 30.0 km. Either one at zero gives null.
		int fuel = p == null ? 0 : le(p, 10), km = p == null ? 0 : le(p, 12);
		return fuel > 0 && km > 0 ? new int[] { fuel, km, le(p, 14), p[36] } : null;
	}

	private static int le(byte[] p, int at) {
		// Two bytes, low first: 34 12 gives 0x1234.
		return (p[at] & 0xFF) | (p[at + 1] & 0xFF) << 8;
	}

	/** The device goes off and the link drops. */
	void drop() throws IOException {
		device.stop();
		// Closing the feeder ends the app's input stream, which is what the app sees as the link
		// dropping.
		out.close();
	}

	void end() {
		// The service goes first, so it does not see the device go off as a dropped link.
		service.destroy();
		device.stop();
		// the parser keeps the last speed for the GPS track; later tests run with no device
		CarDataParser.carSpeed = 0;
	}
}
