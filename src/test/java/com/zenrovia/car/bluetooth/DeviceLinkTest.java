/*
 * Exercises the Bluetooth service and its screens against an InCarDevice driven through
 * Robolectric's shadow RFCOMM socket. It covers scanning and picking in DeviceListActivity,
 * connecting and the identity values the app stores, reconnecting after a dropped link,
 * cancelling, failed listening, the chat console and CarDataParser's frame escaping. Each test
 * enables the adapter first. tearDown destroys the service and stops every attached device. The
 * service state is read through a static getter and checked as plain numbers: 1 after start, 2
 * while connecting, 3 once connected, and 0 after stop, cancel or loss.
 */
package com.zenrovia.car.bluetooth;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.hex;
import static com.zenrovia.car.host.Steps.pickMenuItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.ui.HomeActivity;
import com.zenrovia.car.ui.carinfo.CarInfoRegistActivity;
import com.zenrovia.stubs.device.InCarDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** The device link with the in-car device stand-in on the Robolectric socket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class DeviceLinkTest {
	// One address for the found device, the shadow socket and the service extra, so the connect
	// reaches the attached device.
	private static final String ADDRESS = "00:11:22:33:44:55";

	private final Application app = RuntimeEnvironment.getApplication();
	// The preferences file the app writes its link and identity values to; the tests read their
	// results straight from it.
	private final SharedPreferences prefs = app.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
	// Every device attached during a test, so tearDown can stop all of them, including the second
	// one in the reconnect test.
	private final List<InCarDevice> devices = new ArrayList<InCarDevice>();
	private BluetoothAdapter adapter;
	private ServiceController<BluetoothRaltalorService> service;

	@Before
	public void bluetoothOn() {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		for (InCarDevice d : devices) {
			d.stop();
		}
	}

	// Shadow of the RFCOMM socket for ADDRESS. Its output sink carries what the app writes, and
	// its input feeder what the app reads.
	private ShadowBluetoothSocket socket() throws Exception {
		return shadowOf(adapter.getRemoteDevice(ADDRESS).createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
	}

	// The device is started on the socket's two streams before any service connects, so the
	// connect finds a responding device.
	private ShadowBluetoothSocket attachDevice() throws Exception {
		ShadowBluetoothSocket s = socket();
		InCarDevice device = new InCarDevice(s.getOutputStreamSink(), s.getInputStreamFeeder());
		device.start();
		devices.add(device);
		return s;
	}

	private void startService(Intent intent) {
		// create() followed by startCommand(0, 1) runs onStartCommand with the given intent, as
		// the system would after startService.
		service = Robolectric.buildService(BluetoothRaltalorService.class, intent).create().startCommand(0, 1);
	}

	private void connect() {
		startService(new Intent(app, BluetoothRaltalorService.class)
				.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS));
		// Returns only once the static state reaches 3, connected.
		await(() -> BluetoothRaltalorService.getState() == 3);
	}

	private static View row(ListView list, int position) {
		// populateItems lays the list out so that getChildAt returns real rows; before that the
		// list has no children.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private DeviceListActivity listWithFoundDevice() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		BluetoothDevice found = adapter.getRemoteDevice(ADDRESS);
		shadowOf(found).setName("OBD-Box");
		// ACTION_FOUND carrying a named device is what discovery delivers. Idling the main looper
		// runs the activity's receiver, so the row exists on return.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		ShadowLooper.idleMainLooper();
		return list;
	}

	@Test
	public void listScansAndTapWithoutSavedCarOpensRegistration() {
		DeviceListActivity list = listWithFoundDevice();
		View progress = list.findViewById(R.id.ble_progress);
		assertTrue(adapter.isDiscovering());
		assertEquals(View.VISIBLE, progress.getVisibility());
		// The discovery-finished broadcast must hide the progress bar.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, progress.getVisibility());

		ListView view = (ListView) list.findViewById(R.id.device_list);
		view.performItemClick(row(view, 0), 0, 0);
		assertEquals(CarInfoRegistActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}

	@Test
	public void scanAgainClearsTheFoundDevicesFromTheList() {
		DeviceListActivity list = listWithFoundDevice();
		ListView view = (ListView) list.findViewById(R.id.device_list);
		assertEquals(1, view.getChildCount());
		// Scanning again must empty the found-device list and restart discovery.
		list.findViewById(R.id.ble_sacnner).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, view.getChildCount());
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void pickedDeviceConnectsIdentifiesTheCarAndDisconnectsOnSecondTap() throws Exception {
		// signUp saves a user and a car, so the tap connects rather than opening registration.
		TripTest.signUp(prefs);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		attachDevice();
		DeviceListActivity list = listWithFoundDevice();
		ListView view = (ListView) list.findViewById(R.id.device_list);
		assertEquals(1, view.getAdapter().getCount());
		assertEquals("OBD-Box", ((TextView) row(view, 0).findViewById(R.id.ble_title)).getText().toString());

		view.performItemClick(row(view, 0), 0, 0);
		// The row tap only asks for the service; the test starts it from the intent the app
		// issued.
		startService(shadowOf(app).getNextStartedService());
		// Waiting for carvin lets the identity exchange with the device finish before its stored
		// values are checked.
		await(() -> !prefs.getString("carvin", "").isEmpty());
		assertEquals(3, BluetoothRaltalorService.getState());
		assertEquals("32105ac40761198e024bd35f", prefs.getString("mcuid", ""));
		assertEquals("LZVCA2B39N1052874", prefs.getString("carvin", ""));
		assertEquals(ADDRESS, prefs.getString("mac_address", null));
		// the server gives the T-Box id for this device and phone
		await(() -> prefs.getInt("tboxid", 0) > 0);
		assertTrue(prefs.getString("imei", "").length() > 0);
		// the state broadcast refreshes the list: the row shows the connected mark
		assertEquals(View.VISIBLE, row(view, 0).findViewById(R.id.ble_image).getVisibility());

		// A second tap on the connected row disconnects, taking the state to 0 and hiding the mark
		// again.
		view.performItemClick(row(view, 0), 0, 0);
		await(() -> BluetoothRaltalorService.getState() == 0);
		assertEquals(View.GONE, row(view, 0).findViewById(R.id.ble_image).getVisibility());
	}

	@Test
	public void phoneWithoutATelephonyIdSendsOneIdOnEveryTboxRequest() throws Exception {
		// The service is created but never started; TboxIdTask runs directly on this thread with
		// the service as its context.
		service = Robolectric.buildService(BluetoothRaltalorService.class).create();
		new TboxIdTask(service.get()).run();
		String imei = prefs.getString("imei", "");
		assertTrue(imei.length() > 0);
		// A short pause between the two requests; the second must still leave the same stored id.
		Thread.sleep(5);
		new TboxIdTask(service.get()).run();
		assertEquals(imei, prefs.getString("imei", ""));
	}

	@Test
	public void lostLinkGoesToStateZeroReconnectsAndPollingResumes() throws Exception {
		List<Integer> states = new ArrayList<Integer>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// -1 marks a broadcast that lacks the extra.
				states.add(intent.getIntExtra("extra_state", -1));
			}
		}, new IntentFilter("txcl.bluetooth.state_change"));
		ShadowBluetoothSocket first = attachDevice();
		connect();
		await(() -> states.contains(3));
		states.clear();
		// the device comes back on a fresh link once the first one drops
		ShadowBluetoothDevice.reset();
		attachDevice();
		// Closing the first socket's feeder ends the app's reads on that link, which the app
		// treats as a lost connection.
		first.getInputStreamFeeder().close();
		await(() -> states.size() == 3);
		// Expected order: lost (0), connecting (2), connected (3).
		assertEquals(List.of(0, 2, 3), states);

		// the device sends live values only when asked: once for the VIN request, then per poll
		AtomicInteger speeds = new AtomicInteger();
		// Counts values for pid 2; three or more show that polling continues on the new link.
		CarDataParser.setRunningListener((pid, value, hz, message) -> {
			if (pid == 2) {
				speeds.incrementAndGet();
			}
		});
		await(() -> speeds.get() >= 3);
		CarDataParser.clearRunningListener();
	}

	@Test
	public void cancelWhileConnectingEndsAtStateZero() throws Exception {
		// blockConnect holds the connect, so the state stays at 2 long enough for the cancel to
		// arrive.
		socket().blockConnect(); // a slow connect
		startService(new Intent(app, BluetoothRaltalorService.class)
				.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS));
		// Checked right after startCommand, while the connect is still held.
		assertEquals(2, BluetoothRaltalorService.getState());
		app.sendBroadcast(new Intent("android.raltalor.BLUETOOTH_CANCEL_CONNECT"));
		ShadowLooper.idleMainLooper();
		assertEquals(0, BluetoothRaltalorService.getState());
	}

	/** Listening fails, as it does while the adapter is off. */
	@Implements(BluetoothAdapter.class)
	public static class ListenFails extends ShadowBluetoothAdapter {
		/**
		 * Replaces the adapter's listen call, but only in the test that names this shadow in its
		 * Config.
		 */
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw new IOException("Bluetooth is off");
		}
	}

	@Test
	@Config(shadows = ListenFails.class)
	public void listeningThatFailsStillStops() {
		service = Robolectric.buildService(BluetoothRaltalorService.class).create();
		service.get().start();
		// start() sets state 1 even though listening failed; stop() must still bring it to 0.
		assertEquals(1, BluetoothRaltalorService.getState());
		service.get().stop();
		assertEquals(0, BluetoothRaltalorService.getState());
	}

	@Test
	public void consoleSendsTypedTextToTheDevice() throws Exception {
		ShadowBluetoothSocket s = socket();
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Drains the socket's output sink, where the app's writes arrive, into a buffer. The loop
		// ends on the exception raised when the stream closes, and the daemon flag keeps the
		// thread from holding the JVM open.
		Thread reader = new Thread(() -> {
			byte[] b = new byte[256];
			try {
				for (int n; (n = s.getOutputStreamSink().read(b)) > 0;) {
					// The buffer is shared with the test thread that awaits it, so both sides lock
					// on it.
					synchronized (received) {
						received.write(b, 0, n);
					}
				}
			} catch (Exception e) {
				// the test is over
			}
		});
		reader.setDaemon(true);
		reader.start();
		connect();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// pickMenuItem returns the intent the menu item starts; the chat activity is built from
		// that intent.
		Intent open = pickMenuItem(home, home.getString(R.string.title_bluetooth_chat));
		assertEquals(BluetoothChat.class.getName(), open.getComponent().getClassName());
		BluetoothChat chat = Robolectric.buildActivity(BluetoothChat.class, open).setup().get();
		TextView input = (TextView) chat.findViewById(R.id.edit_text_out);
		input.setText("ATZ");
		chat.findViewById(R.id.button_send).performClick();
		await(() -> {
			synchronized (received) {
				return received.toString().contains("ATZ");
			}
		});
		// A successful send clears the input field.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void framesAreEscapedWithTheirChecksumBothWays() {
		// app to device: AA, BB, EE escaped; the checksum sums the escaped bytes and is escaped too
		assertArrayEquals(hex("BB 20 AA 0A AA 0B AA 0E 01 42 EE 00"),
				CarDataParser.escapeFrame(hex("20 AA BB EE 01")));
		// 0x10 + 0xAB = 0xBB, a frame marker, so the checksum goes out escaped as AA 0B.
		assertArrayEquals(hex("BB 10 AB AA 0B EE"), CarDataParser.escapeFrame(hex("10 AB")));

		// device to app: an escaped MCU id among other bytes in one read
		List<String> pairs = new ArrayList<String>();
		CarDataParser.setDeviceInfoListener((key, value) -> pairs.add(key + "=" + value));
		byte[] read = hex("00 BB 13 AA 0A AA 0B AA 0E 01 02 03 04 05 06 07 08 09 5C EE 00");
		// The stray 00 before BB is skipped, and the pairs AA 0A, AA 0B and AA 0E come back as aa,
		// bb and ee at the start of the id.
		CarDataParser.parseStream(read, read.length);
		assertEquals(List.of("mcuid=aabbee010203040506070809"), pairs);
		CarDataParser.clearDeviceInfoListener();
	}
}
