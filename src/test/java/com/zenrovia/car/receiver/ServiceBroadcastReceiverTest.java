/*
 * Checks that system broadcasts reach the receiver the manifest declares and what each one
 * triggers: boot starts the Bluetooth service, shutdown during a trip saves it, removal of the
 * app's own package empties its data directory, and a push registration is stored in preferences.
 * Every case goes through broadcast(), which first resolves the intent against the manifest and
 * then calls onReceive directly, so the receiver's work has finished when the assertions run.
 */
package com.zenrovia.car.receiver;

import static com.zenrovia.car.host.Steps.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** System events reach the receiver the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBroadcastReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers the intent as the system does: to the receiver the manifest declares for it. */
	private void broadcast(Intent intent) {
		// If the manifest declares no receiver for the action, the list is empty and get(0)
		// throws, failing the test before onReceive runs.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals(ServiceBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);
		new ServiceBroadcastReceiver().onReceive(app, intent);
	}

	@Test
	public void bootStartsTheBluetoothService() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(BluetoothRaltalorService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void shutdownDuringATripSavesIt() {
		// The service is created but not started; creating it is enough to register the save path
		// that the shutdown broadcast uses.
		ServiceController<BluetoothRaltalorService> service =
				Robolectric.buildService(BluetoothRaltalorService.class).create();
		// the save path the service registers starts with the parser's trip-end listener
		List<String> saved = new ArrayList<String>();
		CarDataParser.setTripEndListener((trip, type) -> saved.add(trip.tripId + "/" + trip.countMil + "/" + type));
		// Earlier tests may leave records in this shared static list, so it is emptied before the
		// frames are fed.
		CarDataParser.dataRecords.clear();
		// from the device: trip 0x1234 starts, running totals (5.5 km, 660 s), a hard brake
		feed("20 18 05 06 07 08 09 34 12 01");
		feed("30 18 05 06 07 14 00 34 12 00 78 00 37 00 94 02 00 00 3C 00 00 00 1E 00 00 00"
				+ " 00 00 00 00 00 00 00 00 00 00 5A");
		feed("20 18 05 06 07 14 00 34 12 10 3C 14 0F 2C 01");

		broadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
		// One trip is expected: 4660 is 0x1234 in decimal, 5.5 the distance from the running
		// totals, and 0 the end type.
		assertEquals(List.of("4660/5.5/0"), saved);
		service.destroy();
	}

	@Test
	public void ownRemovalClearsTheDataDirAndPushRegistrationIsSaved() throws Exception {
		File dir = new File(AppConstants.appDataDir);
		dir.mkdirs();
		new File(dir, "log.txt").createNewFile();
		broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.zenrovia.car")));
		assertFalse(new File(dir, "log.txt").exists());

		// The category carries the app's package name, which the manifest entry has to match for
		// the broadcast to resolve.
		broadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory("com.zenrovia.car"));
		String id = app.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).getString("jpushregistId", "");
		assertTrue(id.length() > 0);
		// The value stored under "jpushregistId" must be the registration id the push library
		// itself reports, and not an empty string.
		assertEquals(cn.jpush.android.api.JPushInterface.getRegistrationID(app), id);
	}
}
