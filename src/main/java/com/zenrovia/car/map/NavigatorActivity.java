/*
 * onCreate creates the SDK map view and lets BNavigator build the content from it and the intent
 * extras. It then registers NavigatorListener and a route plan observer before starting guidance.
 * The lifecycle, configuration and back callbacks are passed on to BNavigator. Both exit-dialog
 * callbacks end guidance the same way. The options menu either enters the HUD state or toggles the
 * settings panel.
 */
package com.zenrovia.car.map;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/**
 * Guidance screen, real or simulated as the route plan's extras say ("locate_mode"): guides along
 * the planned route and ends when the user confirms the exit or the exit countdown runs out.
 */
public class NavigatorActivity extends Activity implements RouteGuideListener {
	private NavigatorListener navigatorListener;
	private boolean settingShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapGLSurfaceView mapView = BaiduNaviManager.getInstance().createNMapView(this);
		// The map view is created first because init takes it and returns the view to show.
		setContentView(BNavigator.getInstance().init(this, getIntent().getExtras(), mapView));
		navigatorListener = new NavigatorListener(this);
		BNavigator.getInstance().setListener(navigatorListener);
		BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, new DownloadJumpListener(this)));
		// Guidance starts only after the listener and the route plan observer are in place.
		BNavigator.getInstance().startNav();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BNavigator.getInstance().resume();
	}

	@Override
	protected void onPause() {
		// BNavigator pauses before super.onPause, mirroring onResume, where it resumes after
		// super.onResume.
		BNavigator.getInstance().pause();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BNavigator.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the activity by itself; BNavigator handles
		// it.
		BNavigator.getInstance().onBackPressed();
	}

	@Override
	protected void onDestroy() {
		BNavigator.destory();
		// The observer is cleared because it holds this activity, and the planner must not keep it
		// after destruction.
		BNRoutePlaner.getInstance().setObserver(null);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "HUD");
		menu.add(0, 2, 0, "设置");
		return true;
	}

	/** HUD enters the guidance state machine's HUD state; settings shows the settings panel, or hides it. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 is the HUD item added in onCreateOptionsMenu. Any other id, which can only be 2
		// here, toggles the settings panel.
		if (item.getItemId() == 1) {
			RouteGuideFSM.getInstance().run("HUD");
			return true;
		}
		// settingShown starts false, so the first pick shows the panel and the next one hides it.
		// It follows only this menu's picks.
		settingShown = !settingShown;
		if (settingShown) {
			RouteGuideController.getInstance().showSettingView();
		} else {
			RouteGuideController.getInstance().hideSettingView();
		}
		return true;
	}

	@Override
	public void onExitDialogTimeOut() {
		endGuide();
	}

	@Override
	public void onExitDialogConfirm() {
		endGuide();
	}

	private void endGuide() {
		// Guidance is stopped and the controller destroyed before the listener is asked to jump to
		// page 1.
		BNRouteGuider.getInstance().stopRouteGuide();
		RouteGuideController.destroy();
		navigatorListener.onPageJump(1, null);
	}

	/** Shows the whole route. */
	@Override
	public void onMenuSelectedRouteDetail() {
		BNRoutePlaner.getInstance().zoomToRouteBound();
	}

	/** Back to the route plan screen. */
	@Override
	public void onMenuSelectedRoutePlan() {
		finish();
	}
}
