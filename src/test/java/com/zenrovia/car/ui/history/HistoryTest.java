/*
 * Robolectric tests of the driving-history screens: trips are written straight into TripDatabase
 * (plus a day's GPS file), then HistoryActivity, CalendarActivity, DriveScoreActivity and
 * TripMapActivity are built and driven by clicks, touches and activity results, and their text
 * views, toasts and map overlays are read back. Before each test, freshDatabase clears the
 * database singleton and today's GPS file and gives the test its own box and car ids in the app
 * prefs. Screens that load in the background are checked only after await sees the loading flag
 * drop or the wanted state appear. The two server tests start the stub Server first and put data
 * on it through RaltalorApi and HttpPostUtils.
 */
package com.zenrovia.car.ui.history;

import static com.zenrovia.car.host.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.zenrovia.car.R;
import com.zenrovia.car.calendar.CalendarActivity;
import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.net.HttpPostUtils;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.stubs.server.Server;
import com.zenrovia.car.util.CarUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Computed once when the class loads; trips are saved under these dates and the GPS file is
	 * named after TODAY.
	 */
	static final String TODAY = CarUtils.getCurrentDate();
	static final String YESTERDAY = CarUtils.getPreviousDay(TODAY);

	/**
	 * This test's box id, written to prefs by freshDatabase and sent as the tboxid of the trip
	 * pushed to the server.
	 */
	private int box;

	@Before
	public void freshDatabase() throws Exception {
		// Sets TripDatabase's static instance field to null, so a test does not start from the
		// object an earlier test left there.
		Field instance = TripDatabase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Removes the GPS file aTripOpensItsDriveScore writes, so other tests see no track for
		// today.
		new File(AppConstants.gpsDir, TODAY + ".txt").delete();
		// a box and car of this test only, so the trips it uploads stay its own
		box = (int) (System.nanoTime() % 100000) + 1;
		// The same number goes in as both tboxid and carid; registerCar later overwrites carid
		// with the server's car id.
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit()
				.putInt("tboxid", box).putInt("carid", box).commit();
	}

	/**
	 * Builds and stores one trip; the values not passed in are fixed so every trip gets the same
	 * score and event counts.
	 */
	static TripData saveTrip(String date, int id, String start, String end, float km, float litres, int seconds) {
		TripData t = new TripData();
		t.date = date;
		t.tripId = id;
		t.startTime = start;
		t.endTime = end;
		t.countMil = km;
		t.countOil = litres;
		t.countTime = seconds;
		// Litres per 100 km, e.g. 1.0 L over 12.5 km gives 8.0; a km of 0 gives Infinity (NaN if
		// litres is also 0) because this is float division.
		t.avagePerOil = 100 * litres / km;
		t.driveScore = 85;
		// Two hard-braking entries and one hard-acceleration entry, which DriveScoreActivity shows
		// as the counts 2 and 1.
		t.acuteBrake = "[{\"preSpeed\":60},{\"preSpeed\":50}]";
		t.acuteRefuel = "[{\"preSpeed\":20}]";
		TripDatabase.getInstance(RuntimeEnvironment.getApplication()).saveTripData(t);
		return t;
	}

	static HistoryActivity open() throws Exception {
		// setup runs the activity through create, start and resume; the data loads in the
		// background, hence the wait on dataPending.
		final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		await(() -> !history.dataPending);
		return history;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The day's total distance, duration, litres and litres per 100 km, joined by spaces.
	 */
	static String totals(Activity a) {
		return text(a, R.id.total_mil_textview) + " " + text(a, R.id.total_shichang_textview) + " "
				+ text(a, R.id.total_oil_textview) + " " + text(a, R.id.average_oil_textview);
	}

	@Test
	public void tripsOfEachDayShowWithTheirTotals() throws Exception {
		saveTrip(TODAY, 1, "08:00:00", "08:30:00", 12.5f, 1.0f, 1800);
		saveTrip(TODAY, 2, "18:00:00", "18:15:00", 7.5f, 0.6f, 900);
		saveTrip(YESTERDAY, 3, "09:00:00", "09:20:00", 10f, 0.9f, 1200);
		HistoryActivity history = open();
		assertEquals(TODAY, text(history, R.id.drivehistory_date_current_tv));
		assertEquals(2, history.adapter.getCount());
		// 12.5 + 7.5 = 20.0 km, 1800 + 900 s = 00:45:00, 1.0 + 0.6 = 1.6 L, and 1.6 / 20 × 100 =
		// 8.0; both trips also average 8.0 each, so this value alone cannot tell a total average
		// from a mean of trip averages.
		assertEquals("20.0 00:45:00 1.6 8.0", totals(history));

		history.findViewById(R.id.drivehistory_date_previous_ib).performClick();
		await(() -> !history.dataPending);
		assertEquals(YESTERDAY, text(history, R.id.drivehistory_date_current_tv));
		assertEquals(1, history.adapter.getCount());
		// Yesterday's single trip: 1200 s = 00:20:00 and 0.9 / 10 × 100 = 9.0.
		assertEquals("10.0 00:20:00 0.9 9.0", totals(history));

		history.findViewById(R.id.drivehistory_date_next_ib).performClick();
		await(() -> !history.dataPending);
		assertEquals(TODAY, text(history, R.id.drivehistory_date_current_tv));
	}

	@Test
	public void calendarPickOpensThatDay() throws Exception {
		Calendar c = Calendar.getInstance();
		// If today is the 1st, this is TODAY itself, which the test still handles.
		String firstOfMonth = CarUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		saveTrip(firstOfMonth, 7, "07:00:00", "07:40:00", 30f, 2.4f, 2400);
		HistoryActivity history = open();

		history.findViewById(R.id.drivehistory_date_current_tv).performClick();
		// Tapping the date starts CalendarActivity for a result; the recorded intent is used to
		// build that activity and later to hand its result back.
		Intent pick = shadowOf(history).getNextStartedActivityForResult().intent;
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick).setup().get();
		GridView days = (GridView) calendar.findViewById(R.id.calendar_grid);
		int first = 0;
		// Leading cells of the grid may hold something other than "1", so the first cell whose
		// item is "1" is searched for.
		while (!"1".equals(days.getAdapter().getItem(first))) {
			first++;
		}
		days.performItemClick(null, first, first);
		assertTrue(calendar.isFinishing());
		assertEquals(firstOfMonth, shadowOf(calendar).getResultIntent().getStringExtra("date"));

		// Delivers the calendar's result intent to HistoryActivity as the answer to the request it
		// started.
		shadowOf(history).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
		await(() -> !history.dataPending);
		assertEquals(firstOfMonth, text(history, R.id.drivehistory_date_current_tv));
		assertEquals(1, history.adapter.getCount());
		// 2400 s = 00:40:00 and 2.4 / 30 × 100 = 8.0.
		assertEquals("30.0 00:40:00 2.4 8.0", totals(history));
	}

	@Test
	public void aTripOpensItsDriveScore() throws Exception {
		saveTrip(TODAY, 4, "08:00:00", "08:30:00", 20f, 1.6f, 1800);
		// the day's GPS file: one fix a minute, the fastest at 72.5 km/h
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TODAY + " 08:00:00").getTime();
		new File(AppConstants.gpsDir).mkdirs();
		try (FileWriter gps = new FileWriter(new File(AppConstants.gpsDir, TODAY + ".txt"))) {
			float[] speeds = { 30f, 55f, 72.5f, 40f };
			for (int i = 0; i < speeds.length; i++) {
				// Each line is epoch millis, latitude, longitude, speed, then 90; the four fixes
				// fall at 08:00 to 08:03 inside trip 4.
				gps.write((start + 60000L * i) + "," + (22.54 + 0.01 * i) + ",113.93," + speeds[i] + ",90\n");
			}
		}
		HistoryActivity history = open();
		ListView list = (ListView) history.pullRefreshList.getRefreshableView();
		// row 1: the first trip, after the pull-to-refresh header
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(history).getNextStartedActivity();
		DriveScoreActivity score = Robolectric.buildActivity(DriveScoreActivity.class, next).setup().get();

		assertEquals("本次驾驶：4星", text(score, R.id.star_textview));
		// The 40.0 average speed is 20 km over the 0.5 h trip, not the mean of the four fix speeds
		// (49.375); 72.5 is the largest fix; 0.6 matches 12.0 over the 20 km.
		assertEquals("20.0 8.0 72.5 40.0 00:30:00 1.6 12.0 0.6", value(score, R.id.zonglicheng) + " "
				+ value(score, R.id.pingjunyouhao) + " " + value(score, R.id.maxspeed) + " "
				+ value(score, R.id.averagespeed) + " " + value(score, R.id.cost_time) + " "
				+ value(score, R.id.cost_oil) + " " + value(score, R.id.total_cost) + " " + value(score, R.id.aver_cost));
		assertEquals("2 1 0 0", text(score, R.id.jishache_times) + " " + text(score, R.id.jijiasu_times) + " "
				+ text(score, R.id.kuaisubiandao_times) + " " + text(score, R.id.jizhuanwan_times));
	}

	@Test
	public void driveScoreOpenedWithoutATripShowsZeros() {
		// No intent extras, so the screen has no trip to show.
		DriveScoreActivity score = Robolectric.buildActivity(DriveScoreActivity.class).setup().get();
		assertEquals("0 0 0 0", value(score, R.id.zonglicheng) + " " + value(score, R.id.maxspeed) + " "
				+ text(score, R.id.jishache_times) + " " + text(score, R.id.jizhuanwan_times));
		score.findViewById(R.id.text_map).performClick();
		// Without a track, the map button raises the no-GPS-track toast instead of starting
		// TripMapActivity.
		assertEquals("该行程没有GPS轨迹数据", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each figure is a compound view whose value_text child holds the number.
	 */
	static String value(Activity a, int unit) {
		return ((TextView) a.findViewById(unit).findViewById(R.id.value_text)).getText().toString();
	}

	@Test
	public void theTripMapShowsTrackAndMarks() throws Exception {
		TripData trip = new TripData();
		// Five points stepping 0.01° in both latitude and longitude, from (22.54, 113.93) to
		// (22.58, 113.97).
		trip.points = new ArrayList<GpsPoint>();
		for (int i = 0; i < 5; i++) {
			trip.points.add(new GpsPoint(22.54 + 0.01 * i, 113.93 + 0.01 * i, 40f, 90f));
		}
		Intent intent = new Intent().putExtra("TRIPDATA", trip);
		DriveScoreActivity score = Robolectric.buildActivity(DriveScoreActivity.class, intent).setup().get();
		score.findViewById(R.id.text_map).performClick();
		Intent next = shadowOf(score).getNextStartedActivity();
		TripMapActivity map = Robolectric.buildActivity(TripMapActivity.class, next).setup().get();

		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.tripmapView)).getMap();
		// Reads the stub BaiduMap's private overlay list, so this only runs against the stub map
		// classes.
		Field field = BaiduMap.class.getDeclaredField("overlays");
		field.setAccessible(true);
		List<?> overlays = (List<?>) field.get(baiduMap);
		assertEquals(3, overlays.size());
		// First overlay is the marker at the track's first point, the second at its last point,
		// and the polyline comes after them; 1e-9 absorbs double rounding in 22.54 + 0.01 × i.
		assertEquals(22.54, ((Marker) overlays.get(0)).getPosition().latitude, 1e-9);
		assertEquals(113.97, ((Marker) overlays.get(1)).getPosition().longitude, 1e-9);
		assertTrue(overlays.get(2) instanceof Polyline);
		// zoomed to the track: centred on its middle
		assertEquals(22.56, baiduMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(113.95, baiduMap.getMapStatus().target.longitude, 1e-9);

		// A trip with points set to null must give the same toast as having no trip at all.
		trip.points = null;
		score = Robolectric.buildActivity(DriveScoreActivity.class, new Intent().putExtra("TRIPDATA", trip)).setup().get();
		score.findViewById(R.id.text_map).performClick();
		assertEquals("该行程没有GPS轨迹数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLateAddressStaysOutOfARowNowShowingAnotherTrip() throws Exception {
		Server.start();
		final TripData looked = saveTrip(TODAY, 5, "08:00:00", "08:30:00", 20f, 1.6f, 1800);
		looked.points = new ArrayList<GpsPoint>();
		looked.points.add(new GpsPoint(22.54, 113.93, 40f, 90f));
		// Trip 6's addresses are set only on the in-memory object after saving, so they come from
		// the list, not from a lookup.
		TripData known = saveTrip(TODAY, 6, "09:00:00", "09:30:00", 20f, 1.6f, 1800);
		known.startAddress = "start of 6";
		known.endAddress = "end of 6";
		HistoryListAdapter adapter = new HistoryListAdapter(RuntimeEnvironment.getApplication(), new Handler());
		adapter.setTrips(new ArrayList<TripData>(List.of(looked, known)));
		// the row starts the lookups for trip 5, then is scrolled to trip 6 before they answer
		View row = adapter.getView(0, null, null);
		adapter.getView(1, row, null);
		final TripDatabase db = TripDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Waits until the lookups for trip 5 have stored both of its addresses, so any late write
		// to the reused row has already had its chance.
		await(() -> !CarUtils.isEmpty(db.queryTripByDateAndId(TODAY, 5).startAddress)
				&& !CarUtils.isEmpty(db.queryTripByDateAndId(TODAY, 5).endAddress));
		assertEquals("start of 6 end of 6", ((TextView) row.findViewById(R.id.drivehistory_item_start_address_tv)).getText()
				+ " " + ((TextView) row.findViewById(R.id.drivehistory_item_end_address_tv)).getText());
	}

	/** A user with a car on the server; the phone's prefs carry the car (and the test's box). */
	static int registerCar() {
		// An 11-digit number, 139 plus eight digits from the clock, so each run registers a new
		// user.
		String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
		String password = CarUtils.md5("secret");
		int user = RaltalorApi.registerUser(mobile, password, RaltalorApi.getMask(mobile), "");
		// The plate ends with the mobile number's last five digits.
		int car = RaltalorApi.registerCarInfo(user, "京A" + mobile.substring(6), 6, 601, 60101);
		// Only carid is replaced; tboxid keeps the box that freshDatabase stored.
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit()
				.putInt("carid", car).commit();
		return car;
	}

	/** The user's gesture: a drag down the list from its top, then release. */
	static void pullDown(View list) {
		// All events share one timestamp; the drag starts at y 10, moves from 40 to 1000 in steps
		// of 30 (33 moves), and ends with the release at 1000.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 1000; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/**
	 * Depth-first walk that collects the text of every view with the given id, so each list row
	 * adds its own entry; a non-TextView with that id would fail the cast.
	 */
	static void collectTexts(View v, int id, List<String> out) {
		if (v.getId() == id) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	@Test
	public void pullToRefreshSyncsWithTheServer() throws Exception {
		Server.start();
		int car = registerCar();
		saveTrip(TODAY, 1, "08:00:00", "08:30:00", 12.5f, 1.0f, 1800);
		final HistoryActivity history = open();
		// a trip only the server has
		JSONObject trip = new JSONObject().put("tboxid", "" + box).put("qicheid", "" + car).put("tripID", "2")
				.put("startTime", TODAY + " 12:00:00").put("endTime", TODAY + " 12:40:00").put("costOil", "2.4")
				.put("totalMile", "30").put("totalTime", "2400").put("heatTime", "0").put("idleTime", "0")
				.put("comfortDegree", "80");
		// Puts trip 2 on the server under this test's box and car only, so HistoryActivity can
		// learn of it only by syncing.
		HttpPostUtils.postJson("http://open.service.example/terminalapi.ashx?method=pushtrip", trip.toString());

		pullDown(history.pullRefreshList);
		await(() -> history.adapter.getCount() == 2);
		// 12.5 + 30 = 42.5 km, 1800 + 2400 s = 01:10:00, 1.0 + 2.4 = 3.4 L, and 3.4 / 42.5 × 100 =
		// 8.0.
		assertEquals("42.5 01:10:00 3.4 8.0", totals(history));
		// the phone's trip went up with its GPS track, and came back with it: its row shows the
		// addresses and the map image of that track
		final List<String> starts = new ArrayList<String>();
		// The list is walked again on every poll because rows are rebound as the addresses and map
		// image arrive.
		await(() -> {
			starts.clear();
			collectTexts(history.pullRefreshList, R.id.drivehistory_item_start_address_tv, starts);
			return starts.contains("深圳市宝安区福永街道107国道旁")
					&& new File(AppConstants.MAP_IMAGE_DIR, TODAY + "&08:00:00.png").exists();
		});
		List<?> onServer = new ArrayList<Object>();
		// Two trips on the server means the phone's trip 1 was uploaded next to the pushed trip 2.
		RaltalorApi.loadTrips(onServer, box, car, TODAY);
		assertEquals(2, onServer.size());
	}
}
