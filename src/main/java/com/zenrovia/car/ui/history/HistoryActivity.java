/*
 * Shows the driving trips recorded for one day, with total mileage, time, oil and average
 * consumption. onCreate builds the views, sets currentDate to today, registers a content observer
 * on DatasContract.CONTENT_URI and starts a LoadTripsTask for that date. The date arrows, the
 * calendar result and reloadToday start further tasks for the shown date. syncTrips compares two
 * trip lists, saving trips to TripDatabase or posting them with pushTrip and pushGpsData.
 * computeTotals sums a trip list into the totals fields and sends uiHandler message 3 so that the
 * views are updated through the handler.
 */
package com.zenrovia.car.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrovia.car.R;
import com.zenrovia.car.calendar.CalendarActivity;
import com.zenrovia.car.data.DatasContract;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.net.HttpPostUtils;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.FileUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *@desc 行车记录
 *
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener,
	ActionbarListener {
	private ActionbarView actionBar;
	/**
	 * Assigned to the current instance in onCreate; nothing in this class resets it.
	 */
	public static HistoryActivity instance;
	PullToRefreshListView pullRefreshList;
	TextView dateTv;
	/**
	 * Label views; initViews sets their text from string resources once.
	 */
	TextView totalMileTv;
	TextView totalTimeTv;
	TextView totalOilTv;
	TextView averageOilTv;

	/**
	 * Value views paired with the labels above; initViews fills them with zero values until totals
	 * arrive through uiHandler.
	 */
	TextView totalMileText;
	TextView totalTimeText;
	TextView totalOilText;
	TextView averageOilText;

	HistoryListAdapter adapter;
	GeoCoder geoCoder = null;

	TextView addressTv = null;
	/**
	 * Written by computeTotals, which resets all four to zero at the start of each call, so they
	 * describe only the most recent list passed in.
	 */
	float totalMileage = 0;
	int totalTime = 0;
	/**
	 * Date string of the day shown; initViews sets it to CarUtils.getCurrentDate, only loadDate
	 * changes it, and reloadToday compares it with today's date.
	 */
	String currentDate = null;
	float totalOil = 0;
	float averageOil = 0;

	/**
	 * Set to true before each LoadTripsTask is started in onCreate and loadDate.
	 */
	boolean dataPending = false;
	int counter = 0;

	private AddressTextSetter addressHelper = null;

	Dialog loadingDialog = null;

	/**
	 * Built during construction with a Handler bound to the constructing thread's looper;
	 * registered in onCreate and unregistered in onDestroy.
	 */
	ContentObserver dataObserver = new HistoryDataObserver(this, new Handler());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.logDebug("HistoryActivity", "-----------------onCreate-------------------");
		super.onCreate(savedInstanceState);
		// initViews must run first: it assigns currentDate, which the task below starts with, and
		// pullRefreshList, which receives the adapter.
		initViews();

		instance = this;
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		loadingDialog = DialogUtils.createLoadingDialog(this, "正在加载...");
		// uiHandler is declared lower down, but as an instance field initializer it is already set
		// by the time onCreate runs.
		adapter = new HistoryListAdapter(this, uiHandler);

		// Passing true also reports changes to URIs below CONTENT_URI.
		getContentResolver().registerContentObserver(DatasContract.CONTENT_URI, true, dataObserver);
		pullRefreshList.getRefreshableView().setAdapter(adapter);
		this.dataPending = true;
		LoadTripsTask task = new LoadTripsTask(this);
		// The first load passes "1" as the second argument; later loads from loadDate and
		// reloadToday pass "0".
		task.execute(new String[] { currentDate, "1" });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("HistoryActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("HistoryActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("HistoryActivity", "-----------------onResume-------------------");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("HistoryActivity", "-----------------onDestroy-------------------");
		super.onDestroy();
		// Unregistering stops content changes from reaching this destroyed activity; the geocoder
		// is then freed and the loading dialog cancelled.
		getContentResolver().unregisterContentObserver(this.dataObserver);
		geoCoder.destroy();
		loadingDialog.cancel();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("HistoryActivity", "-----------------onStart-------------------");
		super.onStart();

	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("HistoryActivity", "-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("HistoryActivity", "-----------------onPause-------------------");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("HistoryActivity", "-----------------onStop-------------------");
		super.onStop();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code ends with a failure toast; otherwise the coordinates are
		// shown with %f, which prints six decimal places.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogUtils.showToast(this, "抱歉，未能找到结果", Toast.LENGTH_LONG);
			return;
		}
		DialogUtils.showToast(
			HistoryActivity.this,
			String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude),
			Toast.LENGTH_LONG);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogUtils.showToast(this, "抱歉，未能找到结果", Toast.LENGTH_LONG);
			return;
		}
		// The address is written only when both the target view and the helper have been assigned;
		// otherwise the result is dropped.
		if (this.addressTv != null && this.addressHelper != null) {
			addressHelper.setAddressText(addressTv, result.getAddress());
		}
	}

	protected void initViews() {
		setContentView(R.layout.drive_history);
		actionBar = (ActionbarView)findViewById(R.id.history_actionbar);
		actionBar.setTitle(R.string.title_drive_parser);
		actionBar.setTitleColor(getResources().getColor(R.color.white));
		actionBar.setTitleSize(22);
		dateTv = (TextView) findViewById(R.id.drivehistory_date_current_tv);
		// The same date goes into dateTv, and the arrow buttons later read the date back from
		// dateTv's text rather than from currentDate.
		currentDate = CarUtils.getCurrentDate();
		dateTv.setText(CarUtils.getCurrentDate());
		dateTv.setOnClickListener(this);
		totalMileTv = (TextView) findViewById(R.id.total_licheng_tv);
		totalTimeTv = (TextView) findViewById(R.id.total_shichang_tv);
		totalOilTv = (TextView) findViewById(R.id.total_oil_tv);
		averageOilTv = (TextView) findViewById(R.id.average_oil_tv);

		totalMileTv.setText(R.string.total_mil);
		totalTimeTv.setText(R.string.total_time);
		totalOilTv.setText(R.string.total_oil);
		averageOilTv.setText(R.string.drive_averoil);

		totalMileText = (TextView) findViewById(R.id.total_mil_textview);
		totalTimeText = (TextView) findViewById(R.id.total_shichang_textview);
		totalOilText = (TextView) findViewById(R.id.total_oil_textview);
		averageOilText = (TextView) findViewById(R.id.average_oil_textview);

		totalMileText.setText(String.valueOf(0.0));
		totalTimeText.setText(CarUtils.formatDuration(0));
		totalOilText.setText(String.valueOf(0.0));
		averageOilText.setText(String.valueOf(0.0));
		ImageButton ib = (ImageButton) findViewById(R.id.drivehistory_date_previous_ib);
		ib.setOnClickListener(this);
		ib = (ImageButton) findViewById(R.id.drivehistory_date_next_ib);
		ib.setOnClickListener(this);

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setOnRefreshListener(new HistoryRefreshListener(this));

		// The empty_text view is shown in place of the list while the adapter has no rows.
		pullRefreshList.getRefreshableView().setEmptyView(findViewById(R.id.empty_text));
		pullRefreshList.getRefreshableView().setOnItemClickListener(new HistoryItemClickListener(this));
	}

	final synchronized void reloadToday() {
		LogUtil.logDebug("HistoryActivity",
			"-----------------getData queryCurrentDateAllTripData start------------------");
		// Shares the activity's monitor with loadDate and syncTrips. It reloads only when the
		// shown date is today, so changes that arrive while another day is shown leave the list as
		// it is.
		String today = CarUtils.getCurrentDate();
		if (currentDate.equals(today)) {
			LoadTripsTask loadTripsTask = new LoadTripsTask(HistoryActivity.this);
			loadTripsTask.execute(new String[] { currentDate, "0" });
		}
	}

	private String pushTrip(TripData data) {
		// When the keys are absent, the box id defaults to 0, the car id to 999 and the plate
		// number to an empty string.
		SharedPreferences setting = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		int boxid = setting.getInt("tboxid", 0);
		int qicheid = setting.getInt("carid", 999);
		String licenceno = setting.getString("chepaino", "");
		LogUtil.logDebug("HistoryActivity",
			"userId=" + CarUtils.getPrefInt(this, "userid")
				+ " vin:" + CarUtils.getPrefString(this, "carvin") + " mcuid:"
				+ CarUtils.getPrefString(HistoryActivity.this, "mcuid"));
		String response = null;
		try {
			JSONObject jo = new JSONObject();

			// Scalar fields go out as JSON strings here, while pushGpsData sends tboxid and tripID
			// as numbers.
			jo.put("tboxid", String.valueOf(boxid));
			jo.put("qicheid", String.valueOf(qicheid));

			jo.put("tripID", String.valueOf(data.tripId));
			// Encodes the plate with the platform default charset and decodes those bytes as
			// UTF-8; when the default is UTF-8, the string comes back unchanged.
			jo.put("plateNumber", EncodingUtils.getString(licenceno.getBytes(), "UTF-8"));
			// Each time value is the date, a space, then the time of day: date D and start time T
			// give "D T".
			jo.put("startTime", data.date + " " + data.startTime);
			jo.put("endTime", data.date + " " + data.endTime);
			jo.put("costOil", String.valueOf(data.countOil));
			jo.put("totalMile", String.valueOf(data.countMil));
			jo.put("totalTime", String.valueOf(data.countTime));
			jo.put("heatTime", String.valueOf(data.heatCarTime));
			jo.put("idleTime", String.valueOf(data.idleTime));

			// Each alert array is put in only when CarUtils.isEmpty is false for its value, so
			// alert types without data are left out of the JSON entirely.
			if (!CarUtils.isEmpty(data.acuteBrake)) {
				jo.put("acuteBrakeTimes", new JSONArray(data.acuteBrake));
			}
			if (!CarUtils.isEmpty(data.acuteRefuel)) {
				jo.put("acuteRefuelTimes", new JSONArray(data.acuteRefuel));
			}
			if (!CarUtils.isEmpty(data.fastChangeRoad)) {
				jo.put("fastChangeLineTimes", new JSONArray(data.fastChangeRoad));
			}
			if (!CarUtils.isEmpty(data.frequentChangeRoad)) {
				jo.put("frequentChageLineTimes", new JSONArray(data.frequentChangeRoad));
			}
			if (!CarUtils.isEmpty(data.curveAccelerateAlarm)) {
				jo.put("curveAccelerates", new JSONArray(data.curveAccelerateAlarm));
			}
			if (!CarUtils.isEmpty(data.collideAlarm)) {
				jo.put("carHitTimes", new JSONArray(data.collideAlarm));
			}
			if (!CarUtils.isEmpty(data.acuteMakeTurn)) {
				jo.put("acuteTurnTimes", new JSONArray(data.acuteMakeTurn));
			}
			if (!CarUtils.isEmpty(data.badRoadDriveAlarm)) {
				jo.put("badRoadTimes", new JSONArray(data.badRoadDriveAlarm));
			}
			if (!CarUtils.isEmpty(data.turnoverAlarm)) {
				jo.put("turnOverTimes", new JSONArray(data.turnoverAlarm));
			}
			if (!CarUtils.isEmpty(data.shockAlarm)) {
				jo.put("exShockTimes", new JSONArray(data.shockAlarm));
			}
			if (!CarUtils.isEmpty(data.cardoorAlarm)) {
				jo.put("exCarDoorTimes", new JSONArray(data.cardoorAlarm));
			}
			if (!CarUtils.isEmpty(data.tirePressureAlarm)) {
				jo.put("exTirePressure", new JSONArray(data.tirePressureAlarm));
			}

			if (!CarUtils.isEmpty(data.exceedSpeedAlarm)) {
				jo.put("exceedSpeedAlarms", new JSONArray(data.exceedSpeedAlarm));
			}
			if (!CarUtils.isEmpty(data.waterTemperature)) {
				jo.put("waterTempAlarms", new JSONArray(data.waterTemperature));
			}
			if (!CarUtils.isEmpty(data.rotateSpeedAlarm)) {
				jo.put("rotateSpeedAlarms", new JSONArray(data.rotateSpeedAlarm));
			}
			if (!CarUtils.isEmpty(data.voltageAlarm)) {
				jo.put("exVoltageAlarms", new JSONArray(data.voltageAlarm));
			}
			jo.put("comfortDegree", String.valueOf(data.shushiRate));
			String json = jo.toString();
			LogUtil.logError("push:" + json);
			// Any exception while building or posting is caught and printed, leaving response
			// null, so a failure returns null to the caller.
			response = HttpPostUtils.postJson("https://open.carplatform.example/terminalapi.ashx?method=pushtrip", json);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	private String pushGpsData(TripData data) {
		SharedPreferences setting = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		int boxid = setting.getInt("tboxid", 0);
		// Without a stored box id, nothing is read or posted and null is returned.
		if (boxid == 0) {
			LogUtil.logDebug("packageGpsDataToPush get boxid ==0 return");
			return null;
		}
		try {
			List<GpsPoint> list = FileUtils.readGpsInfo(data);
			// When readGpsInfo returns null, the list from createMockGpsInfo is posted instead.
			if (list == null) {
				list = FileUtils.createMockGpsInfo(data);
			}
			// An empty point list falls through to return null without a request.
			if (list.size() > 0) {
				JSONArray ja = new JSONArray();
				for (int i = 0; i < list.size(); ++i) {
					GpsPoint point = list.get(i);
					JSONObject jo = new JSONObject();
					// One object per point, in list order; tboxid and tripID go out as JSON
					// numbers, unlike in pushTrip.
					jo.put("tboxid", boxid);
					jo.put("tripID", data.tripId);
					jo.put("time", point.getTag());
					jo.put("latitude", point.getLatitude());
					jo.put("longitude", point.getLongitude());
					jo.put("speed", point.getSpeed());
					jo.put("direction", point.getBearing());
					ja.put(jo);
				}
				String json = ja.toString();
				LogUtil.logError("push gps:" + json);
				return HttpPostUtils.postJson("https://open.carplatform.example/terminalapi.ashx?method=PushGps", json);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean hasSameTrip(List<TripData> tripList, TripData t) {
		boolean sameFlag = false;
		for (int i = 0; i < tripList.size(); ++i) {
			TripData t1 = tripList.get(i);
			// Two trips match only when both tripId and xingchengId are equal; the scan stops at
			// the first match.
			if (t.tripId == t1.tripId && t.xingchengId == t1.xingchengId) {
				sameFlag = true;
				break;
			}
		}
		return sameFlag;
	}

	// 本地数据和远程数据合并
	public synchronized void syncTrips(List<TripData> remoteTripData, List<TripData> localTripData) {
		// Both null does nothing. remoteTripData null saves every local trip, and localTripData
		// null posts every remote trip. An empty remote list with local trips saves them, and an
		// empty local list with remote trips posts them. Otherwise only trips missing from the
		// other list are handled.
		if (remoteTripData == null && localTripData == null) {
			return;
		}
		if (remoteTripData == null && localTripData != null) {
			for (int i = 0; i < localTripData.size(); ++i) {
				TripData t = localTripData.get(i);
				TripDatabase.getInstance(this).saveTripData(t);
			}

		}
		else if (localTripData == null && remoteTripData != null) {
			for (int i = 0; i < remoteTripData.size(); ++i) {
				TripData t = remoteTripData.get(i);
				// Each posted trip is followed by a one-second pause before its GPS points are
				// posted, so the calling thread is blocked about one second per trip while this
				// method holds the activity's monitor.
				pushTrip(t);
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				pushGpsData(t);
			}
		}

		else if (remoteTripData.size() == 0 && localTripData.size() > 0) {
			for (int i = 0; i < localTripData.size(); ++i) {
				TripData t = localTripData.get(i);
				TripDatabase.getInstance(this).saveTripData(t);
			}
		}
		else if (localTripData.size() == 0 && remoteTripData.size() > 0) {
			for (int i = 0; i < remoteTripData.size(); ++i) {
				TripData t = remoteTripData.get(i);
				pushTrip(t);
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}

				pushGpsData(t);
			}
		}
		else {
			// Both lists are non-null here, and either both are non-empty or both are empty, in
			// which case the loops do nothing. Example: local {A, B} and remote {B, C} save A and
			// post C, since B is in both.
			for (int i = 0; i < localTripData.size(); ++i) {
				TripData t = localTripData.get(i);
				if (!hasSameTrip(remoteTripData, t)) {
					TripDatabase.getInstance(this).saveTripData(t);
				}
			}
			for (int i = 0; i < remoteTripData.size(); ++i) {
				TripData t = remoteTripData.get(i);
				if (!hasSameTrip(localTripData, t)) {
					pushTrip(t);
					try {
						Thread.sleep(1000);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}

					pushGpsData(t);
				}
			}
		}

	}

	/**
	 * Fills each trip's points in place from RaltalorApi.getTripTrack, one call per trip; the list
	 * passed in is changed, not copied.
	 */
	void loadGpsInfo(List<TripData> xingchengList) {
		SharedPreferences setting = getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
		int boxid = setting.getInt("tboxid", 0);
		int qicheid = setting.getInt("carid", 999);
		LogUtil.logDebug("==========readGpsInfoFromNetwork===============boxid=" + boxid + " carId="
			+ qicheid);
		for (int i = 0; i < xingchengList.size(); ++i) {
			TripData t = xingchengList.get(i);
			LogUtil.logDebug("==========readGpsInfoFromNetwork===============xingchengId="
				+ t.xingchengId);
			// Trips without a positive xingchengId keep their existing points.
			if (t.xingchengId <= 0) {
				continue;
			}
			// Only a negative box id skips the request; the default of 0 still goes through.
			if (boxid < 0) {
				continue;
			}
			List<GpsPoint> gpsList = RaltalorApi.getTripTrack(t.xingchengId, boxid, qicheid);
			// Whatever getTripTrack returns, including null, replaces the trip's points.
			xingchengList.get(i).points = gpsList;
		}

	}

	void computeTotals(List<TripData> filterList) {
		totalMileage = 0;
		totalTime = 0;
		totalOil = 0;
		averageOil = 0;
		// A null list leaves all totals at zero, and the display message is still sent.
		if (filterList != null) {
			for (int i = 0; i < filterList.size(); ++i) {
				totalMileage += filterList.get(i).countMil;
				totalTime += filterList.get(i).countTime;
				totalOil += filterList.get(i).countOil;
				LogUtil.logDebug("HistoryActivity",
					filterList.get(i).date + "+" + filterList.get(i).startTime);
			}

		}
		// Average consumption per 100 mileage units: 6.0 oil over 80.0 mileage gives 100 * 6.0 /
		// 80.0 = 7.5. With zero mileage it stays 0, avoiding an infinite or NaN average.
		if (totalMileage > 0) {
			averageOil = 100 * totalOil / totalMileage;
		}
		// Views are not touched here; the message keeps view updates on the handler's thread.
		Message msg = uiHandler.obtainMessage();
		// 3: refresh the totals display
		msg.what = 3;
		uiHandler.sendMessage(msg);
	}

	/**
	 * HistoryMessageHandler receives this activity, through which it can reach the totals and
	 * views; it handles message 3 from computeTotals.
	 */
	private Handler uiHandler = new HistoryMessageHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drivehistory_date_previous_ib: // "前一天"
			// The neighbouring day is computed from the text shown in dateTv, which loadDate keeps
			// equal to currentDate.
			loadDate(CarUtils.getPreviousDay(String.valueOf(dateTv.getText())));
			break;
		case R.id.drivehistory_date_next_ib:
			loadDate(CarUtils.getNextDay(String.valueOf(dateTv.getText())));
			// "后一天"
			break;
		case R.id.drivehistory_date_current_tv: // "日历"
			Intent calendar = new Intent(HistoryActivity.this, CalendarActivity.class);
			// Request code 1 is the one onActivityResult checks for the picked date.
			startActivityForResult(calendar, 1);
			break;
		default:
			break;
		}

	}

	private synchronized void loadDate(String dateStr) {
		// An empty or missing date, for example a calendar result without a "date" extra, leaves
		// the view and currentDate unchanged and starts no task.
		if (!CarUtils.isEmpty(dateStr)) {
			this.dateTv.setText(dateStr);
			this.currentDate = dateStr;
			this.dataPending = true;
			new LoadTripsTask(this).execute(new String[] { currentDate, "0" });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted as long as an Intent comes back for request 1.
		if (requestCode == 1 && data != null) {
			String date = data.getStringExtra("date");
			LogUtil.logDebug("HistoryActivity", "get date:" + date);
			loadDate(date);
		}

	}

	/**
	 * initViews never registers this activity with the action bar, and both handlers do nothing.
	 */
	@Override
	public void onLeftBtnClick(View v) {
		
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}

}
