/*
 * Displays the GPS track of one trip on a Baidu map. onCreate reads the TripData stored under the
 * "TRIPDATA" extra. initViews then sets up the action bar and map, takes the trip's points and
 * draws them through showTrack and drawTrack. Start and end markers are added whenever there are
 * points; a polyline and zoom-to-span follow only for more than two points. The map view follows
 * the activity's resume, pause and destroy, and moveToFocus pans to the point that drawTrack
 * chose.
 */
package com.zenrovia.car.ui.history;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenrovia.car.R;
import com.zenrovia.car.data.GpsPoint;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.map.TripOverlayHelper;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@desc 轨迹路线记录
 *
 */
public class TripMapActivity extends BaseActivity implements ActionbarListener {
	TripData tripData;
	private MapView mapView;
	private BaiduMap baiduMap;
	private List<GpsPoint> positions;
	/**
	 * drawTrack sets this to the last point, or to the middle point when there are more than two.
	 * It stays null when there are no points.
	 */
	private LatLng focusPoint = null;
	/**
	 * Both icons are created when the activity object is built and recycled in onDestroy after the
	 * map view is destroyed.
	 */
	BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	private ActionbarView actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// initViews reads tripData, so it must be set before initViews runs.
		tripData = (TripData) bundle.getSerializable("TRIPDATA");
		initViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("TripMapActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("TripMapActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("TripMapActivity", "-----------------onResume-------------------");
		super.onResume();
		// The MapView receives the activity's resume, pause and destroy calls so it can manage its
		// own rendering.
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		LogUtil.logDebug("TripMapActivity", "-----------------onDestroy-------------------");
		super.onDestroy();
		mapView.onDestroy();
		startIcon.recycle();
		endIcon.recycle();
	}

	@Override
	protected void onStart() {
		LogUtil.logDebug("TripMapActivity", "-----------------onStart-------------------");
		super.onStart();

	}

	@Override
	protected void onRestart() {
		LogUtil.logDebug("TripMapActivity", "-----------------onRestart-------------------");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		LogUtil.logDebug("TripMapActivity", "-----------------onPause-------------------");
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onStop() {
		LogUtil.logDebug("TripMapActivity", "-----------------onStop-------------------");
		super.onStop();
	}

	private void drawTrack() {
		if (positions != null && positions.size() > 0) {
			LogUtil.logWarn("TripMapActivity", "++++++++++++++positions size=" + positions.size());
			// With a single point, start and end are the same position, so both markers sit on it.
			int end = positions.size() - 1;
			LatLng start = new LatLng(positions.get(0).getLatitude(), positions.get(0).getLongitude());
			LatLng endPoint = new LatLng(positions.get(end).getLatitude(), positions.get(end).getLongitude());
			focusPoint = endPoint;
			MarkerOptions startMarker = new MarkerOptions().position(start).icon(startIcon);
			MarkerOptions endMarker = new MarkerOptions().position(endPoint).icon(endIcon);
			// Two points get markers only, with the map centred on the start and no line drawn.
			if (positions.size() > 2) {
				LogUtil.logWarn("TripMapActivity", "");
				List<OverlayOptions> list = new ArrayList<OverlayOptions>();
				list.add(startMarker);
				list.add(endMarker);
				List<LatLng> polylinePoints = new ArrayList<LatLng>();
				// Integer division picks the middle index: 5 points give index 2, and 4 points
				// also give index 2.
				int center = positions.size() / 2;
				focusPoint = new LatLng(positions.get(center).getLatitude(), positions.get(center).getLongitude());
				for (int i = 0; i < positions.size(); ++i) {
					GpsPoint point = positions.get(i);
					polylinePoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
				}
				list.add(new PolylineOptions().width(6).color(0xAA0000FF).points(polylinePoints));
				TripOverlayHelper overlayHelper = new TripOverlayHelper(baiduMap);
				overlayHelper.setOverlays(list);
				overlayHelper.addToMap();
				overlayHelper.zoomToSpan();
			}
			else {
				baiduMap.addOverlay(startMarker);
				baiduMap.addOverlay(endMarker);
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(start);
				baiduMap.setMapStatus(status);
			}
		}

	}

	private void showTrack() {
		drawTrack();
	}

	protected void initViews() {
		setContentView(R.layout.activity_tripmap);
		actionBar = (ActionbarView) findViewById(R.id.tripmap_actionbar);
		actionBar.setTitle(R.string.drive_trip);
		actionBar.setLeftButtonImage(R.drawable.actionbar_left_white);
		actionBar.setOnActionBtnClickListener(this);
		mapView = (MapView) findViewById(R.id.tripmapView);
		baiduMap = mapView.getMap();
		// A trip without points leaves positions null, so drawTrack adds nothing.
		if (tripData.points != null) {
			positions = tripData.points;
		}
		showTrack();
		findViewById(R.id.get_location_button).setOnClickListener(new TripMapActionListener(this));
	}

	final void moveToFocus() {
		// Turns the my-location layer on if it is off, then animates to focusPoint over 50 ms.
		// Nothing moves when no points were drawn.
		if (!baiduMap.isMyLocationEnabled()) {
			baiduMap.setMyLocationEnabled(true);
		}
		if (focusPoint != null) {
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(focusPoint);
			baiduMap.animateMapStatus(update, 50);
		}
	}

	@Override
	public void onLeftBtnClick(View v) {
		// The left action-bar button closes the screen; the right one does nothing.
		this.finish();
	}

	@Override
	public void onRightBtnClick(View v) {
		
	}
}
