/*
 * onCreate initialises the map SDK, puts the car's mark at the map's centre and wires the buttons.
 * It then subscribes to the Bluetooth state broadcast, CarDataParser's trip and running listeners,
 * and LocationService. Device state and trip data reach the screen through NaviHandler messages
 * and helper listeners that hold this activity. showTripFigures and updateCarPosition draw the
 * values they store. onDestroy removes the receiver and the three listeners and frees the search
 * and the map view.
 */
package com.zenrovia.car.ui;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BaiduNaviManager;
import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.SensorCallback;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.map.LocationService;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;

/**
 * Home map (the MAP tab): the car's mark following LocationService, the traffic layer, the device
 * state, this trip's figures and the driving-alarm count from the device.
 */
public class NaviActivity extends BaseActivity {

	static String TAG = "NaviActivity";

	Handler handler = new NaviHandler(this);

	/** Trip figures from the device, written by NaviDataReceiver. */
	float distance;
	int time;
	float oil;
	int comfortRate;

	View bluetoothButton;
	View trafficButton;
	TextView alarmCountText;
	TextView timeText, distanceText, oilText;

	MapView mapView;
	BaiduMap map;
	Marker carMarker;
	PoiSearch poiSearch;

	/** The service's own fix, read by the search button; carPosition is this screen's copy. */
	GpsPoint carLocation;
	GpsPoint carPosition;
	/**
	 * Set only by the locate button, so the next fix recentres the map.
	 */
	boolean needsRecenter = false;

	/**
	 * Kept as fields so that onDestroy unregisters and removes the same objects onCreate
	 * registered.
	 */
	private final BluetoothStateReceiver stateReceiver = new BluetoothStateReceiver(this);
	private final SensorCallback tripDataListener = new NaviDataReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu map SDK must be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_navi);

		mapView = (MapView) findViewById(R.id.navi_mapview);
		map = mapView.getMap();
		// The mark starts at the map's current centre until the first fix moves it.
		carMarker = (Marker) map.addOverlay(new MarkerOptions().position(map.getMapStatus().target)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps)));
		poiSearch = PoiSearch.newInstance();
		map.setOnMarkerClickListener(new PoiClickOverlay(this, map));

		bluetoothButton = findViewById(R.id.navi_bluetooth_btn);
		bluetoothButton.setOnClickListener(new NaviDeviceClickListener(this));
		trafficButton = findViewById(R.id.navi_traffic_btn);
		trafficButton.setOnClickListener(new TrafficToggleClickListener(this));
		findViewById(R.id.navi_locate_btn).setOnClickListener(new NaviLocateClickListener(this));
		findViewById(R.id.navi_search_btn).setOnClickListener(new NaviSearchClickListener(this));
		alarmCountText = (TextView) findViewById(R.id.navi_alarm_count);
		alarmCountText.setOnClickListener(new NaviAlarmClickListener(this));
		timeText = (TextView) findViewById(R.id.navi_time);
		distanceText = (TextView) findViewById(R.id.navi_distance);
		oilText = (TextView) findViewById(R.id.navi_oil);

		registerReceiver(stateReceiver, new IntentFilter("txcl.bluetooth.state_change"));
		// Message 1 carries the service's current state in arg1, so the screen shows it at once
		// instead of waiting for the next state broadcast.
		handler.obtainMessage(1, BluetoothRaltalorService.getState(), 0).sendToTarget();
		CarDataParser.setTripListener(new BluetoothHandlerNotifyListener(this));
		CarDataParser.addRunningListener(tripDataListener);
		handler.sendEmptyMessage(4);

		carLocation = LocationService.locationData;
		LocationService.setListener(new CarPositionUpdater(this));
		startService(new Intent(this, LocationService.class));

		BaiduNaviManager.getInstance().initEngine(this, Environment.getExternalStorageDirectory().getPath(),
				new NaviEngineInitLogger(this), new AuthResultListener(this));

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no Bluetooth adapter gets no prompt; only an adapter that is present but
		// off triggers the dialog.
		if (adapter != null && !adapter.isEnabled()) {
			DialogUtils.showConfirmDialog(this, getString(R.string.prompt_title), getString(R.string.navi_open_bluetooth),
					getString(R.string.confirm), getString(R.string.navi_cancel), new EnableBluetoothListener(this, adapter),
					new NaviCancelListener(this));
		}
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network location being on does not suppress this
		// dialog.
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			new AlertDialog.Builder(this).setTitle(R.string.prompt_title).setMessage(R.string.navi_open_gps)
					.setPositiveButton(R.string.menu_setting, new NaviLocationSettingsListener(this))
					.setNeutralButton(R.string.navi_cancel, new NaviNeutralListener(this)).show();
		}
	}

	/** Shows the trip figures NaviDataReceiver stored. */
	void showTripFigures() {
		timeText.setText(CarUtils.formatDuration(time));
		// Distance and oil are shown as plain float text, so 12.5 shows "12.5" and 3 shows "3.0".
		distanceText.setText(String.valueOf(distance));
		oilText.setText(String.valueOf(oil));
	}

	/** Moves the car's mark to carPosition and centres the map on it. */
	void updateCarPosition() {
		// carPosition must already hold a fix; a null carPosition would throw here.
		LatLng p = new LatLng(carPosition.getLatitude(), carPosition.getLongitude());
		carMarker.setPosition(p);
		// Every call recentres the map on the car, not only calls that follow the locate button.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(p));
	}

	/** The locate button: the next fix centres the map even if the car has not moved. */
	void onLocateButtonClick() {
		needsRecenter = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
		// The parser's listeners are set on the class rather than an instance, so they outlive
		// this activity unless they are removed here.
		CarDataParser.clearTripListener();
		CarDataParser.removeRunningListener(tripDataListener);
		LocationService.clearListener();
		poiSearch.destroy();
		mapView.onDestroy();
	}
}
