/*
 * Checks the path a trip takes from device frames to the local TripDatabase and to the server.
 * Trips arrive either played by an InCarDevice over the shadow socket, or fed frame by frame
 * through feed and closed with saveCurrentTripData. Further tests cover uploads that are skipped,
 * failed and retried, the HTTPS scheme of upload requests, and the alarm list built from the
 * session's events. setUp signs up a new account with a car and clears CarDataParser's session
 * collections. saved() and onServer() look a trip up for today's date on each side.
 */
package com.zenrovia.car.bluetooth;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.TripEvent;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.ui.AlarmList;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.FileUtils;
import com.zenrovia.stubs.device.InCarDevice;
import com.zenrovia.stubs.server.Server;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/** Trips from the device: uploaded with their GPS points, saved locally; the session's alarm list. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	private static final Random RANDOM = new Random();

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
	/**
	 * Read once per test instance, so every lookup in a test uses the same date.
	 */
	private final String today = CarUtils.getCurrentDate();
	private ServiceController<BluetoothRaltalorService> service;
	private InCarDevice device;

	/** A new account with a car on the server stand-in, stored as login stores it. */
	static void signUp(SharedPreferences prefs) {
		Server.start();
		int n = RANDOM.nextInt(100000);
		// For example, nextInt(1000) = 7 and n = 42 give 700042, padded to eight digits after 139.
		// The largest sum, 99999999, still fits in eight digits.
		String phone = String.format("139%08d", RANDOM.nextInt(1000) * 100000 + n);
		int user = RaltalorApi.registerUser(phone, "0123456789abcdef0123456789abcdef", RaltalorApi.getMask(phone), "");
		// The plate reuses n, so each run's car differs along with its phone.
		int car = RaltalorApi.registerCarInfo(user, String.format("粤B%05d", n), 6, 601, 60101);
		assertTrue(user > 0 && car > 0);
		// commit() writes at once, so the ids are stored before any service reads them.
		prefs.edit().putInt("userid", user).putInt("carid", car).commit();
	}

	@Before
	public void setUp() {
		signUp(prefs);
		// a new session
		CarDataParser.tripDataMap.clear();
		CarDataParser.dataRecords.clear();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		if (device != null) {
			device.stop();
		}
	}

	private TripData saved(int tripId) {
		return TripDatabase.getInstance(app).queryTripByDateAndId(today, tripId);
	}

	private List<TripData> onServer() {
		List<TripData> trips = new ArrayList<TripData>();
		RaltalorApi.loadTrips(trips, prefs.getInt("tboxid", 0), prefs.getInt("carid", 0), today);
		return trips;
	}

	private static int count(String records) throws Exception {
		// Number of entries in a JSON array string, the form the event fields take.
		return new JSONArray(records).length();
	}

	@Test
	public void playedTripIsUploadedWithItsGpsPointsAndSaved() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ShadowBluetoothSocket socket = shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
		device = new InCarDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		device.start();
		service = Robolectric.buildService(BluetoothRaltalorService.class, new Intent(app, BluetoothRaltalorService.class)
				.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS)).create().startCommand(0, 1);
		// A tboxid shows that the link is up and the server has answered, so uploads can carry
		// that id.
		await(() -> prefs.getInt("tboxid", 0) > 0);

		// the day file LocationService keeps, with three fixes during the trip
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 3; i++) {
			// i = 1 writes now+2000, 22.51, 113.91, 40.0, 90.0; the three fixes are 2 s apart.
			FileUtils.appendLine((now + 2000 * i) + ",22.5" + i + ",113.9" + i + ",40.0,90.0");
		}
		device.playTrip();
		// currentTripData becomes non-null once the trip's start frame is parsed; its tripId keys
		// the later lookups.
		await(() -> CarDataParser.currentTripData() != null);
		int tripId = CarDataParser.currentTripData().tripId;
		// A 30000 timeout, since the whole played trip has to run to its end before it is saved.
		await(() -> saved(tripId) != null, 30000);

		TripData local = saved(tripId);
		List<TripData> server = onServer();
		assertEquals(1, server.size());
		TripData up = server.get(0);
		assertEquals(local.xingchengId, up.xingchengId);
		// A server id above 0 marks a trip the server accepted; the failed-upload test shows 0
		// locally.
		assertTrue(local.xingchengId > 0 && local.countTime > 0);
		assertEquals(local.countTime, up.countTime);
		for (TripData t : new TripData[] { local, up }) {
			assertEquals(tripId, t.tripId);
			// The played trip carries one event of each of the three kinds, on both sides.
			assertEquals(1, count(t.acuteBrake));
			assertEquals(1, count(t.acuteRefuel));
			assertEquals(1, count(t.fastChangeRoad));
		}
		List<?> track = RaltalorApi.getTripTrack(up.xingchengId, prefs.getInt("tboxid", 0), prefs.getInt("carid", 0));
		assertEquals(3, track.size());
	}

	/** Running totals of a trip: fuel ×0.01 L, km ×0.1, 660 s driven. */
	private static void totals(int tripId, int fuel, int km) {
		// tripId 0x52, fuel 120 and km 55 fill the slots as 52, 78 and 37. Each value must stay
		// below 256, since %02X would print 0x100 as three digits and shift the frame.
		feed(String.format("30 18 05 06 07 19 00 %02X 00 00 %02X 00 %02X 00 94 02 00 00 3C 00 00 00 1E 00 00 00"
				+ " 00 00 00 00 00 00 00 00 00 00 5A", tripId, fuel, km));
	}

	/** The trip starts, its totals come, and the link drops (the app saves the trip itself). */
	private static void driveAndDrop(int tripId, int fuel, int km) {
		feed(String.format("20 18 05 06 07 08 09 %02X 00 01", tripId));
		totals(tripId, fuel, km);
		CarDataParser.saveCurrentTripData(0);
	}

	@Test
	public void tripWithoutFuelOrAlreadyUploadedIsNotUploaded() {
		service = Robolectric.buildService(BluetoothRaltalorService.class).create();
		// Fuel 0: this trip must be neither saved nor uploaded.
		driveAndDrop(0x51, 0, 55);
		driveAndDrop(0x52, 120, 55);
		await(() -> saved(0x52) != null);
		// the same trip goes on and the link drops again
		totals(0x52, 130, 60);
		CarDataParser.saveCurrentTripData(0);
		driveAndDrop(0x53, 80, 30);
		await(() -> saved(0x53) != null);

		assertNull(saved(0x51));
		List<TripData> server = onServer();
		assertEquals(2, server.size());
		assertEquals(0x52, server.get(0).tripId);
		// 55 × 0.1 = 5.5 km from the first upload, not 6.0 from the later totals.
		assertEquals(5.5f, server.get(0).countMil, 0.01f);
		assertEquals(0x53, server.get(1).tripId);
	}

	@Test
	public void failedUploadKeepsTheTripLocallyAndItIsUploadedNextTime() {
		service = Robolectric.buildService(BluetoothRaltalorService.class).create();
		// the network is down: every connection goes to a closed port
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
		try {
			driveAndDrop(0x61, 120, 55);
			await(() -> saved(0x61) != null);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		// A server id of 0 marks the local trip as not uploaded.
		assertEquals(0, saved(0x61).xingchengId);
		assertEquals(0, onServer().size());

		// New totals for the same trip cause another save; with the network back, the stored trip
		// is uploaded and gets its server id.
		totals(0x61, 130, 60);
		CarDataParser.saveCurrentTripData(0);
		await(() -> saved(0x61).xingchengId > 0);
		assertEquals(saved(0x61).xingchengId, onServer().get(0).xingchengId);
	}

	@Test
	public void tripIsUploadedOverHttps() {
		List<URI> uploads = new ArrayList<URI>();
		ProxySelector system = ProxySelector.getDefault();
		// sees the address of every connection the app opens
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only requests whose query contains method=push, in any case, are recorded as
				// uploads. NO_PROXY keeps every connection direct.
				if (uri.getQuery() != null && uri.getQuery().toLowerCase().contains("method=push")) {
					synchronized (uploads) {
						uploads.add(uri);
					}
				}
				return List.of(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			service = Robolectric.buildService(BluetoothRaltalorService.class).create();
			driveAndDrop(0x54, 120, 55);
			await(() -> saved(0x54) != null);
		} finally {
			// Restores the system selector even when the wait for the trip fails.
			ProxySelector.setDefault(system);
		}
		assertEquals(1, onServer().size());
		synchronized (uploads) {
			assertTrue(uploads.size() > 0);
			for (URI uri : uploads) {
				assertEquals("https", uri.getScheme());
			}
		}
	}

	@Test
	public void alarmListShowsEachEventOfTheSessionOnce() {
		feed("20 18 05 06 07 08 09 71 00 01");
		feed("20 18 05 06 07 08 19 71 00 10 3C 14 0F 2C 01");
		// the device resends a frame whose ack it missed
		feed("20 18 05 06 07 08 19 71 00 10 3C 14 0F 2C 01");
		feed("20 18 05 06 07 08 29 71 00 12 3C 01 2C 01");

		AlarmList list = Robolectric.buildActivity(AlarmList.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.alarm_list);
		shadowOf(view).populateItems();
		// The resent frame counts once: three event frames make two rows.
		assertEquals(2, view.getChildCount());
		String[] times = { "2024-05-06 07:08:25", "2024-05-06 07:08:41" };
		int[] kinds = { 0x10, 0x12 };
		for (int i = 0; i < 2; i++) {
			assertEquals(times[i], ((TextView) view.getChildAt(i).findViewById(R.id.time_textview)).getText().toString());
			// Kinds 0x10 and 0x12 are the two event kinds fed, in the order they were fed.
			assertEquals(kinds[i], ((TripEvent) view.getItemAtPosition(i)).kind);
		}
		// The action bar's left button closes the list.
		list.findViewById(R.id.actionbar_left_btn).performClick();
		assertTrue(list.isFinishing());
	}
}
