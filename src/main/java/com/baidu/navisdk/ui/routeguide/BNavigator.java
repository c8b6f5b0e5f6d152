package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideListener;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.zenrovia.car.R;

/**
 * The guidance screen: builds it around the navigation map, starts guidance along the planned
 * route through RouteGuideController and passes the host's lifecycle on.
 */
public class BNavigator {
	/**
	 * One shared instance, created on first use under the class lock.
	 */
	private static BNavigator instance;
	private IBNavigatorListener listener;

	public static synchronized BNavigator getInstance() {
		if (instance == null) {
			instance = new BNavigator();
		}
		return instance;
	}

	/**
	 * The guidance layout with the map in it, for the route plan's extras ("locate_mode": 1 real,
	 * 2 simulated). The activity, when it is a RouteGuideListener, hears the exit dialogs.
	 */
	public View init(Activity activity, Bundle extras, MapGLSurfaceView mapView) {
		// extras must not be null; a missing "locate_mode" means 1, following GPS fixes.
		BNavConfig.pRGLocateMode = extras.getInt("locate_mode", 1);
		ViewGroup root = (ViewGroup) JarUtils.inflate(activity, R.layout.routeguide, null);
		((ViewGroup) root.findViewById(R.id.rg_mapview)).addView(mapView);
		// Every init starts in Car3D, which also becomes the state back returns to.
		RouteGuideFSM.getInstance().run("Car3D");
		// With an activity that is not a RouteGuideListener, the controller gets null and nobody
		// hears the exit dialogs.
		RouteGuideController.getInstance().init(activity, root, mapView,
				activity instanceof RouteGuideListener ? (RouteGuideListener) activity : null);
		RouteGuideController.getInstance().setDayNightMode(true);
		return root;
	}

	public void setListener(IBNavigatorListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is told only after startGuide returns; with no listener set, nobody is told.
	 */
	public void startNav() {
		RouteGuideController.getInstance().startGuide();
		if (listener != null) {
			listener.notifyStartNav();
		}
	}

	public void resume() {
		BNMapController.getInstance().onResume();
	}

	public void pause() {
		BNMapController.getInstance().onPause();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		RouteGuideController.getInstance().onConfigurationChanged(newConfig);
	}

	/** Back leaves the nearby search; otherwise it asks whether to end guidance. */
	public void onBackPressed() {
		// Back in the nearby search returns to the last car-following state and asks nothing.
		if ("SpaceSearch".equals(RouteGuideFSM.getInstance().getCurrentState())) {
			RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_BACK);
		} else {
			RouteGuideController.getInstance().showConfirmDialog();
		}
	}

	/** Stops guidance and drops its views. */
	public static void destory() {
		// The guider is stopped before the controller drops its views. Static, so no instance is
		// needed.
		BNRouteGuider.getInstance().stopRouteGuide();
		RouteGuideController.destroy();
	}

	/** The compass goes to the map's top right, as on the route plan screen. */
	public void updateCompassLocation(Context context) {
		// x is 30 dp in from the screen's right edge and y is 126 dp down, both turned into pixels
		// for this display.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		BNMapController.getInstance().resetCompassPosition(metrics.widthPixels - ScreenUtil.dip2px(context, 30),
				ScreenUtil.dip2px(context, 126), 0xFFFFFFFF);
	}
}
