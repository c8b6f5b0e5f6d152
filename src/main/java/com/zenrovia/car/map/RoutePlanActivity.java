/*
 * Screen that reads start and end points from intent extras, corrects them and calculates a route
 * with the navigation SDK. It then launches NavigatorActivity for real or simulated guidance.
 * onCreate builds the two route nodes. onResume creates and attaches the map view and requests the
 * route on its first call. onPause detaches the route observer and removes the map view.
 * startNavigation refuses to run while routePlanModel is null, and that field is package-visible
 * and not assigned in this class.
 */
package com.zenrovia.car.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.zenrovia.car.R;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;

/**
 * 简单的路径规划过程，算路并进行导航。
 * 
 *
 */
public class RoutePlanActivity extends Activity {

	/**
	 * Read by startNavigation; it stays null here and must be set from outside this class before
	 * guidance can start.
	 */
	RoutePlanModel routePlanModel = null;
	private MapGLSurfaceView mapView = null;

	private RoutePlanNode startNode = null;
	private RoutePlanNode endNode = null;
	/**
	 * Guards onResume so that the route is calculated only on the first resume, not again after
	 * each return to the screen.
	 */
	private boolean routeRequested = false;
	/**
	 * Registered with the route planner in calculateRoute and detached in onPause.
	 */
	private IRouteResultObserver routeResultObserver = new RouteResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_routeplan);
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		// Extras carry coordinates as integers in millionths of a degree; for example, 39915000
		// becomes 39.915. A missing key reads as 0.
		double startLatitude = extra.getInt("startLatitude") / 1E6;
		double startLongitude = extra.getInt("startLongitude") / 1E6;
		String startAddress = extra.getString("startAddress");
		double endLatitude = extra.getInt("endLatitude") / 1E6;
		double endLongitude = extra.getInt("endLongitude") / 1E6;
		String endAddress = extra.getString("endAddress");
		LogUtil.logDebug("RoutePlanActivity", "receive start:" + startAddress + " startLatitude:" + startLatitude + " startLongitude:" + startLongitude);
		LogUtil.logDebug("RoutePlanActivity", "receive end:" + endAddress + " endLatitude:" + endLatitude + " endLongitude" + endLongitude);
		// Both endpoints go through the same correction before any navigation point or route node
		// is built from them.
		LatLng startPointLatLng = CarUtils.correctCoordinate(startLatitude, startLongitude);
		LatLng endPointLatLng = CarUtils.correctCoordinate(endLatitude, endLongitude);
		LogUtil.logDebug("RoutePlanActivity", "convert start:" + startAddress + " startLatitude:" + startPointLatLng.latitude + " startLongitude:" + startPointLatLng.longitude);
		LogUtil.logDebug("RoutePlanActivity", "convert end:" + endAddress + " endLatitude:" + endPointLatLng.latitude + " endLongitude" + endPointLatLng.longitude);
		// BNaviPoint takes longitude before latitude, the reverse of the RoutePlanNode constructor
		// below.
		BNaviPoint startPoint = new BNaviPoint(startPointLatLng.longitude, startPointLatLng.latitude, startAddress, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endPointLatLng.longitude, endPointLatLng.latitude, endAddress, BNaviPoint.CoordinateType.BD09_MC);
		LogUtil.logDebug("RoutePlanActivity", "BNaviPoint startPoint:" + startPoint.toString() + " startLatitude:" + startPoint.getLatitude() + " startLongitude:" + startPoint.getLongitude());
		LogUtil.logDebug("RoutePlanActivity", "BNaviPoint endPoint:" + endPoint.toString() + " startLatitude:" + endPoint.getLatitude() + " startLongitude:" + endPoint.getLongitude());

		// Route nodes take latitude then longitude scaled by 100000, so 39.915 becomes 3991500;
		// the int cast drops digits beyond the fifth decimal.
		startNode = new RoutePlanNode((int) (startPointLatLng.latitude * 100000), (int) (startPointLatLng.longitude * 100000), 4, startAddress, startAddress);
		endNode = new RoutePlanNode((int) (endPointLatLng.latitude * 100000), (int) (endPointLatLng.longitude * 100000), 4, endAddress, endAddress);

		// Each button listener receives this activity, which gives it access to the
		// package-visible calculateRoute and startNavigation.
		findViewById(R.id.online_calc_btn).setOnClickListener(new RoutePlanModeClickListener(this));
		findViewById(R.id.simulate_btn).setOnClickListener(new SimulateGuideClickListener(this));
		findViewById(R.id.real_btn).setOnClickListener(new TrackGuideClickListener(this));

		// The search screen is closed through its static instance, so going back from here does
		// not return to it.
		if (SearchActivity.instance != null) {
			SearchActivity.instance.finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Detaches the observer set in calculateRoute and removes the map view, which onResume
		// creates and adds again.
		BNRoutePlaner.getInstance().setRouteResultObserver(null);
		ViewGroup mapLayout = (ViewGroup) findViewById(R.id.mapview_layout);
		mapLayout.removeAllViews();
		BNMapController.getInstance().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// initMap must run first because it creates the mapView that is attached next.
		initMap();
		// 将地图加入到Activity中
		ViewGroup mapLayout = (ViewGroup) findViewById(R.id.mapview_layout);
		mapLayout.addView(mapView);

		BNMapController.getInstance().onResume();
		// Only the first resume starts calculation; later resumes reuse whatever result has
		// arrived.
		if (!routeRequested) {
			calculateRoute(1);
			routeRequested = true;
		}
	}

	private void initMap() {

		// Below API 14 the existing native map view is destroyed before a new one is created.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			BaiduNaviManager.getInstance().destroyNMapView();
		}
		// A fresh map view is created on every resume, matching its removal in onPause.
		mapView = BaiduNaviManager.getInstance().createNMapView(this);
		// 设置地图级别
		BNMapController.getInstance().setLevel(14.f);

		// 设置地图模式
		BNMapController.getInstance().setLayerMode(0);
		setupCompass();

		// 定到当前起点
		if (startNode != null) {
			// The map is centred on the start node's stored coordinates, with longitude passed
			// first.
			BNMapController.getInstance().locateWithAnimation(startNode.getLongitudeE6(), startNode.getLatitudeE6());
		} else {
			// default location
			BNMapController.getInstance().locateWithAnimation(11397348, 2253951);
		}
	}

	/**
	 * 重置指南针位置。
	 * 
	 */
	private void setupCompass() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The compass is placed 30 dp in from the right edge and 126 dp down from the top,
		// converted to pixels for this screen.
		BNMapController.getInstance().resetCompassPosition(metrics.widthPixels - ScreenUtil.dip2px(this, 30), ScreenUtil.dip2px(this, 126), 0xFFFFFFFF);

	}

	/**
	 * Builds a two-node list in start, end order and registers the observers before asking the
	 * planner; a false return from setPointsToCalcRoute shows a failure toast instead of waiting
	 * for a result.
	 */
	void calculateRoute(final int mode) {
		// 准备算路数据
		ArrayList<RoutePlanNode> list = new ArrayList<RoutePlanNode>(2);
		list.add(startNode);
		list.add(endNode);
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, null));
		BNRoutePlaner.getInstance().setCalcMode(2);
		BNRoutePlaner.getInstance().setRouteResultObserver(routeResultObserver);

		if (!BNRoutePlaner.getInstance().setPointsToCalcRoute(list, 1)) {
			DialogUtils.showToast(this, "规划失败", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 发起导航，并将导航所需的点传给导航模块
	 * 
	 * @param isRealNavi
	 *            true: guidance follows GPS fixes; false: simulated guidance.
	 */
	void startNavigation(final boolean isRealNavi) {

		// Without a planned route, a toast asks the user to calculate one first and nothing is
		// launched.
		if (null == routePlanModel) {
			DialogUtils.showToast(this, "请先算路！", Toast.LENGTH_LONG);
			return;
		}

		// These locals shadow the fields and take the nodes from the planned model, not from the
		// intent extras.
		RoutePlanNode startNode = routePlanModel.getStartNode();
		RoutePlanNode endNode = routePlanModel.getEndNode();

		// If either node is missing, the method returns without any message.
		if (null == startNode || null == endNode) {
			return;
		}

		// Passes on the planner's current mode, which is the value set in calculateRoute unless it
		// has changed since.
		int calcMode = BNRoutePlaner.getInstance().getCalcMode();

		Bundle bundle = new Bundle();
		bundle.putInt("routeguide_view_mode", 0);
		bundle.putInt("calroute_done", 0);
		// x carries longitude and y latitude, both read through the node's E6 getters.
		bundle.putInt("start_x", startNode.getLongitudeE6());
		bundle.putInt("start_y", startNode.getLatitudeE6());
		bundle.putInt("end_x", endNode.getLongitudeE6());
		bundle.putInt("end_y", endNode.getLatitudeE6());
		bundle.putString("start_name", routePlanModel.getStartName(this, false));
		bundle.putString("end_name", routePlanModel.getEndName(this, false));
		bundle.putInt("calcroute_mode", calcMode);
		// locate_mode follows isRealNavi: 2 for simulated guidance, 1 for guidance that follows
		// GPS fixes.
		if (!isRealNavi) {
			bundle.putInt("locate_mode", 2);
		} else {
			bundle.putInt("locate_mode", 1);
		}
		// The bundle's values are copied into the intent extras for NavigatorActivity to read.
		Intent intent = new Intent(RoutePlanActivity.this, NavigatorActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}
