/*
 * Exercises the map tab that HomeActivity opens first, and LocationService, which feeds it. Fixes
 * are injected through the shadow LocationManager and the main looper is run so they reach the
 * service and the map. The tests check the car marker, the traffic layer, the search button, the
 * Bluetooth icon and trip figures driven by a ConnectedDevice, the enable prompts, the alarm count
 * fed through CarDataParser, and the day's GPS file. LocationService.locationData is static and
 * shared with the screen, so tests read expected coordinates from it instead of the raw fix.
 */
package com.zenrovia.car.ui;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.feed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.baidu.mapapi.model.LatLng;
import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.map.LocationService;
import com.zenrovia.car.map.SearchActivity;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The MAP tab: car mark, traffic, device state, trip figures, alarms, prompts; the GPS track file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class NaviTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	// Set only by the test that connects a device; endLink releases it after that test.
	private ConnectedDevice link;

	@After
	public void endLink() {
		if (link != null) {
			link.end();
		}
	}

	/** Home as the app opens it: the map tab first. */
	private NaviActivity openHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first tab has to be the map; otherwise the cast to NaviActivity below would fail.
		assertEquals("MAP_ACTIVITY", home.tabHost.getCurrentTabTag());
		return (NaviActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	/** The service NaviActivity started, created as Android would, with location granted. */
	private void startLocationService() {
		// The permission is granted before the service is created, so it can ask for updates when
		// it starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Consumes the start request NaviActivity made, and builds the service from that intent as
		// Android would.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, started).create();
	}

	private void fix(double lat, double lng, float speed, float bearing, long time) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setSpeed(speed);
		loc.setBearing(bearing);
		loc.setTime(time);
		// Elapsed time is the fix time in nanoseconds: 1000 ms gives 1,000,000,000 ns.
		loc.setElapsedRealtimeNanos(time * 1000000L);
		shadowOf(locations).simulateLocation(loc);
		// The looper is run so the fix reaches the service and the map before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void carMarkFollowsEachFix() {
		NaviActivity navi = openHome();
		startLocationService();
		fix(22.5431, 114.0579, 10, 30, 1000);
		LatLng first = navi.carMarker.getPosition();
		assertEquals(LocationService.locationData.getLatitude(), first.latitude, 0);
		// GPS (WGS-84) is shown converted: the map's datum lies a few hundred metres off
		assertTrue(first.latitude - 22.5431 > 0.001 && first.longitude - 114.0579 > 0.005);
		assertEquals(first.latitude, navi.map.getMapStatus().target.latitude, 0);

		fix(22.5531, 114.0679, 10, 30, 3000);
		LatLng second = navi.carMarker.getPosition();
		// The second fix is 0.01° further north, and the converted marker is expected to move by
		// the same 0.01 within 0.0005.
		assertEquals(0.01, second.latitude - first.latitude, 0.0005);
		assertEquals(second.longitude, navi.map.getMapStatus().target.longitude, 0);
	}

	@Test
	public void stoppedServiceLetsGoOfGpsAndStartsAgain() {
		NaviActivity navi = openHome();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ServiceController<LocationService> first = Robolectric.buildService(LocationService.class).create();
		fix(22.5431, 114.0579, 10, 30, 1000);
		first.destroy();
		// After destroy, the service must have removed its location listener.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		// started again, it takes the last known fix and then follows new ones
		Robolectric.buildService(LocationService.class).create();
		fix(22.5531, 114.0679, 10, 30, 3000);
		assertEquals(LocationService.locationData.getLatitude(), navi.carMarker.getPosition().latitude, 0);
	}

	@Test
	public void searchButtonOpensSearchWithTheCarsPlaceOnceLocated() {
		NaviActivity navi = openHome();
		// Zeros are put into the shared location so the screen has no fix; the click then starts
		// nothing and shows the GPS failure toast.
		LocationService.locationData.update(0, 0, 0, 0, 1);
		navi.findViewById(R.id.navi_search_btn).performClick();
		assertEquals(null, shadowOf(navi).getNextStartedActivity());
		assertEquals("GPS定位失败，请到开阔地带，重新定位", ShadowToast.getTextOfLatestToast());

		startLocationService();
		fix(22.5431, 114.0579, 10, 30, 1000);
		navi.findViewById(R.id.navi_search_btn).performClick();
		Intent search = shadowOf(navi).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// Once located, the search intent carries the car's place under "carloc".
		assertTrue(search.getExtras().containsKey("carloc"));
	}

	@Test
	public void trafficButtonTogglesTheLayer() {
		NaviActivity navi = openHome();
		navi.trafficButton.performClick();
		assertTrue(navi.map.isTrafficEnabled());
		// The button's background shows the traffic state: icon_traffic_on when the layer is on
		// and icon_traffic_off when it is off.
		assertEquals(R.drawable.icon_traffic_on, shadowOf(navi.trafficButton.getBackground()).getCreatedFromResId());
		navi.trafficButton.performClick();
		assertFalse(navi.map.isTrafficEnabled());
		assertEquals(R.drawable.icon_traffic_off, shadowOf(navi.trafficButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void deviceConnectTurnsTheIconAndItsTripFiguresShow() throws Exception {
		NaviActivity navi = openHome();
		assertEquals(R.drawable.unconnect_bluetooth_selector, icon(navi));
		link = new ConnectedDevice();
		await(() -> icon(navi) == R.drawable.connected_bluetooth_selector);
		// the trip's time, distance and fuel as the device's running totals give them
		await(() -> {
			int[] t = link.totals();
			return t != null && navi.oilText.getText().toString().equals("" + t[0] / 100f)
					&& navi.distanceText.getText().toString().equals("" + t[1] / 10f)
					&& navi.timeText.getText().toString().equals(CarUtils.formatDuration(t[2]));
		});

		link.drop();
		await(() -> icon(navi) == R.drawable.unconnect_bluetooth_selector);
		// While disconnected, the Bluetooth button opens the device list.
		navi.bluetoothButton.performClick();
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(navi).getNextStartedActivity().getComponent().getClassName());
	}

	private static int icon(NaviActivity navi) {
		return shadowOf(navi.bluetoothButton.getBackground()).getCreatedFromResId();
	}

	@Test
	public void promptsTurnOnBluetoothAndOpenLocationSettings() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		NaviActivity navi = openHome();
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		// Both prompts appear as the screen opens: the Bluetooth prompt is second to last and the
		// GPS prompt last.
		AlertDialog bluetooth = (AlertDialog) shown.get(shown.size() - 2);
		AlertDialog gps = (AlertDialog) shown.get(shown.size() - 1);
		assertEquals(navi.getString(R.string.navi_open_bluetooth), shadowOf(bluetooth).getMessage().toString());

		bluetooth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The prompt's positive button switches the adapter on.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(navi).getNextStartedActivity().getAction());
	}

	@Test
	public void noPromptWhenBluetoothAndGpsAreOn() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The count is taken before the screen opens, so only dialogs this screen shows would
		// change it.
		int before = ShadowDialog.getShownDialogs().size();
		openHome();
		assertEquals(before, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void alarmCountFollowsDeviceEventsAndOpensAlarmList() {
		// The records list is shared and static; clearing it makes the count start at 0.
		CarDataParser.dataRecords.clear();
		NaviActivity navi = openHome();
		assertEquals("当前有0次驾驶报警信息", navi.alarmCountText.getText().toString());
		feed("20 18 05 06 0C 01 00 00 00 10 00 00 00 00 00"); // a hard brake
		// The count is checked straight after the feed with no wait, so the parsed event has to
		// reach the screen synchronously.
		assertEquals("当前有1次驾驶报警信息", navi.alarmCountText.getText().toString());

		navi.alarmCountText.performClick();
		assertEquals(AlarmList.class.getName(), shadowOf(navi).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fixesAndTripStartGoToTheDaysGpsFile() throws Exception {
		// Clears the screen listener an earlier test left, so the file is written with no map
		// screen attached.
		LocationService.clearListener();
		File day = new File(AppConstants.gpsDir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		// The file is named by today's date and deleted first, so its first line is this test's
		// fix.
		day.delete();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Robolectric.buildService(LocationService.class).create();
		// a turn of 30° at 10 m/s is enough to record the point, with no map screen open
		fix(22.5431, 114.0579, 10, 30, 1000);
		List<String> lines = readLines(day, 1);
		// Fields 1 to 4 are latitude, longitude, speed and bearing.
		String[] f = lines.get(0).split(",");
		assertEquals(LocationService.locationData.getLatitude(), Double.parseDouble(f[1]), 0);
		assertEquals(LocationService.locationData.getLongitude(), Double.parseDouble(f[2]), 0);
		// 22.544 is above the raw 22.5431, so the file holds the converted latitude.
		assertTrue(LocationService.locationData.getLatitude() > 22.544);
		assertEquals("10.0", f[3]);
		assertEquals("30.0", f[4]);

		// the device's trip start records the last place, at speed 0
		feed("20 18 05 06 0C 02 00 00 00 01 00 00 00 00 00");
		// The trip-start event adds a second line with the same latitude and speed "0".
		String[] g = readLines(day, 2).get(1).split(",");
		assertEquals(f[1], g[1]);
		assertEquals("0", g[3]);
	}

	@Test
	public void refusedKeyIsReported() {
		// Debug logging is switched on so the key check's message reaches ShadowLog; the finally
		// block turns it off again even if the assertion fails.
		LogUtil.debugEnabled = true;
		try {
			openHome();
			ShadowLooper.idleMainLooper();
			boolean refused = false;
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NaviActivity.TAG)) {
				refused |= item.msg.startsWith("BaiduNavi key校验失败");
			}
			assertTrue(refused);
		} finally {
			LogUtil.debugEnabled = false;
		}
	}

	/** The file's lines once it has at least n (the writer is a thread of its own). */
	private static List<String> readLines(File file, int n) throws Exception {
		// This polls up to 100 times at 20 ms, about 2 s. The lines are returned even if fewer
		// than n have appeared, and the read throws if the file was never created.
		for (int i = 0; i < 100; i++) {
			if (file.exists() && Files.readAllLines(file.toPath()).size() >= n) {
				break;
			}
			Thread.sleep(20);
		}
		return Files.readAllLines(file.toPath());
	}
}
