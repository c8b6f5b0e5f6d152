/*
 * Exercises guidance on NavigatorActivity: simulated and GPS-driven runs, the toolbar, menu items,
 * nearby search with a via point, and the exit dialogs. Each test plans a route with RouteFlow,
 * clicks a guidance button on the plan screen and builds the navigator from the intent it started;
 * the main looper is then advanced by whole seconds, which moves simulated guidance on. The guider
 * is a singleton shared across tests, so endGuidance tears the navigator down and restores 60 km/h
 * after each one, since the toolbar test lowers the speed.
 */
package com.zenrovia.car.map;

import static com.zenrovia.car.host.Steps.pickMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.zenrovia.car.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {
	/**
	 * Singleton shared by the tests and the navigator; remaining distance and time are read
	 * straight from it.
	 */
	private final BNRouteGuider guider = BNRouteGuider.getInstance();

	@After
	public void endGuidance() {
		BNavigator.destory();
		// Restores the speed the toolbar test changes, so the first test's reckoning of a
		// kilometre a minute holds.
		guider.setGuidanceSpeed(60);
	}

	/** Guidance from the route plan screen's button, from the car's place to the Window of the World. */
	private NavigatorActivity guide(int button, LatLng car) {
		RoutePlanActivity plan = RouteFlow.planToWindowOfTheWorld(car);
		plan.findViewById(button).performClick();
		return Robolectric.buildActivity(NavigatorActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
	}

	private static void idle(int seconds) {
		// Advances the looper clock by that many seconds and runs what falls due within them.
		ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the SDK's own Chinese-unit formatter, so expected strings match the screen however it
	 * rounds.
	 */
	private static String distance(int metres) {
		StringBuffer b = new StringBuffer();
		RoutePlanUtil.formatDistance(metres, RoutePlanUtil.UnitLangEnum.ZH, b);
		return b.toString();
	}

	/** The texts in a view tree, and a click on the one with that text. */
	private static TextView find(View v, String text) {
		// Depth-first: returns the first TextView whose text equals the given one exactly, or null
		// when none does.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static Dialog dialogSaying(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless the latest dialog is showing and holds a view with that text.
		assertTrue(d.isShowing());
		assertTrue(find(d.getWindow().getDecorView(), text) != null);
		return d;
	}

	private static void touch(Activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static LocationManager gps() {
		// Grants fine location and enables the GPS provider so real guidance receives the fixes
		// simulateLocation sends.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	/** A GPS fix (WGS-84) at a route point (GCJ-02). */
	private static Location fix(GeoPoint p, int satellites) {
		// Inverts wgsToGcj by fixed-point iteration: the WGS-84 guess starts at the target, is
		// converted, and is moved by the error, three times; the offset between the systems is
		// small and varies slowly, so each round shrinks the error sharply, and with a constant
		// offset of 0.003° one round would already be exact.
		double lat = p.getLatitudeE6() / 1e5, lon = p.getLongitudeE6() / 1e5, wLat = lat, wLon = lon;
		for (int i = 0; i < 3; i++) {
			double[] g = CoordinateConverter.wgsToGcj(wLat, wLon);
			wLat += lat - g[0];
			wLon += lon - g[1];
		}
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(wLat);
		l.setLongitude(wLon);
		l.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		// The satellite count travels in the fix's extras; the test reads it back as the text of
		// R.id.maroon.
		extras.putInt("satellites", satellites);
		l.setExtras(extras);
		return l;
	}

	@Test
	public void simulatedGuidanceShowsTheNextTurnAndEndsWithTheCountdown() {
		NavigatorActivity nav = guide(R.id.simulate_btn, RouteFlow.BAY_PARK);
		// Route length in metres at the start of guidance.
		int length = guider.getRemainDistance();
		idle(60);
		// A minute at 60 km/h: a kilometre on.
		int left = guider.getRemainDistance();
		// 60 s at 60 km/h is 1000 m; 20 m covers the tick on which the minute ends.
		assertEquals(length - 1000, left, 20);
		assertEquals("世界之窗", text(nav, R.id.blueviolet));
		assertEquals(distance(left), text(nav, R.id.saddlebrown));
		// Progress is the travelled share in percent: with length 8000 and 7000 left, 100 * 1000 /
		// 8000 = 12, within 1.
		assertEquals(100 * (length - left) / length, ((ProgressBar) nav.findViewById(R.id.darkmagenta)).getProgress(), 1);
		assertEquals(distance(left), text(nav, R.id.grey));
		assertEquals(RoutePlanUtil.formatTime2(guider.getRemainTime(), 2), text(nav, R.id.lawngreen));

		// From the menu: the HUD, added over the screen, shows the distance to the turn; a tap leaves it.
		pickMenuItem(nav, "HUD");
		// The layout root of the screen; the HUD is added as its last child, which the next line
		// takes.
		ViewGroup screen = (ViewGroup) ((ViewGroup) nav.findViewById(android.R.id.content)).getChildAt(0);
		View hud = screen.getChildAt(screen.getChildCount() - 1);
		// A second's tick lets the HUD show the current distance to the turn.
		idle(1);
		assertTrue(find(hud, text(nav, R.id.saddlebrown)) != null);
		hud.performClick();
		assertEquals(View.GONE, hud.getVisibility());
		// and the settings panel, shown and hidden again.
		pickMenuItem(nav, "设置");
		assertTrue(find(screen, "日间模式（点击切换为夜间）").isShown());
		// The second pick toggles the panel off, and find then returns null: its views leave the
		// tree, not only hide.
		pickMenuItem(nav, "设置");
		assertNull(find(screen, "日间模式（点击切换为夜间）"));

		// On to the end, a second at a time, until the exit countdown shows.
		for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof BNDialog); i++) {
			idle(1);
		}
		dialogSaying("5秒后自动退出模拟导航");
		// Two seconds on, the countdown reads 3; three more and the navigator has finished.
		idle(2);
		dialogSaying("3秒后自动退出模拟导航");
		idle(3);
		assertTrue(nav.isFinishing());
	}

	@Test
	public void toolbarPausesAndChangesTheSpeed() {
		NavigatorActivity nav = guide(R.id.simulate_btn, RouteFlow.CIVIC_CENTRE);
		View pause = nav.findViewById(R.id.dimgrey);
		// A touch on the screen brings up the toolbar with the pause button.
		touch(nav, MotionEvent.ACTION_DOWN, 100, 300);
		assertEquals(View.VISIBLE, pause.getVisibility());
		pause.performClick();
		int paused = guider.getRemainDistance();
		// While paused, ten seconds leave the remaining distance unchanged.
		idle(10);
		assertEquals(paused, guider.getRemainDistance());
		pause.performClick();
		nav.findViewById(R.id.mediumaquamarine).performClick();
		// 20 km/h is about 5.56 m/s, so 9 s cover 50 m; the tolerance of 6 m is about one second's
		// travel.
		idle(9);
		// 20 km/h for 9 s (a second's step either way).
		assertEquals(paused - 50, guider.getRemainDistance(), 6);
	}

	@Test
	public void confirmedExitEndsGuidance() {
		NavigatorActivity nav = guide(R.id.simulate_btn, RouteFlow.CIVIC_CENTRE);
		// Back asks for confirmation rather than leaving; clicking the dialog's confirm text
		// finishes the screen.
		nav.onBackPressed();
		find(dialogSaying("确定要退出模拟导航吗？").getWindow().getDecorView(), "确定").performClick();
		assertTrue(nav.isFinishing());
		int left = guider.getRemainDistance();
		// Five more seconds change nothing, so guidance stopped with the screen.
		idle(5);
		assertEquals(left, guider.getRemainDistance());
	}

	@Test
	public void realGuidanceFollowsGpsFixes() {
		LocationManager lm = gps();
		NavigatorActivity nav = guide(R.id.real_btn, RouteFlow.CIVIC_CENTRE);
		// The planned route's points from the SDK's data engine; the fixes below are placed on
		// them.
		List<GeoPoint> route = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRoutePoints();
		int length = guider.getRemainDistance();
		// A fix at the middle point should leave about half the length, within 3 %, and show its 7
		// satellites as "7".
		shadowOf(lm).simulateLocation(fix(route.get(route.size() / 2), 7));
		ShadowLooper.idleMainLooper();
		assertEquals(length / 2.0, guider.getRemainDistance(), length * 0.03);
		assertEquals(distance(guider.getRemainDistance()), text(nav, R.id.grey));
		assertEquals("7", text(nav, R.id.maroon));

		// A fix at the last point counts as arrival and starts the exit countdown.
		shadowOf(lm).simulateLocation(fix(route.get(route.size() - 1), 9));
		ShadowLooper.idleMainLooper();
		dialogSaying("5秒后自动退出导航");
	}

	@Test
	public void nearbySearchShowsPlacesAndAddsOneAsViaPoint() {
		gps();
		NavigatorActivity nav = guide(R.id.real_btn, RouteFlow.CIVIC_CENTRE);
		nav.findViewById(R.id.dimgrey).performClick();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.lightgray).getVisibility());
		// Service areas: 60 km round the destination, so all nine places of Shenzhen.
		nav.findViewById(R.id.powderblue).performClick();
		// The search results arrive through the main looper.
		ShadowLooper.idleMainLooper();
		assertEquals("共找到9个结果", ShadowToast.getTextOfLatestToast());
		assertEquals(9, BNPoiSearcher.getInstance().getBkgCache().size());
		assertTrue(BNMapController.getInstance().isLayerShown(4));

		// Zoom out twice and tap the second nearest place (Shenzhen Bay Park) on the map.
		nav.findViewById(R.id.rg_zoom_out).performClick();
		nav.findViewById(R.id.rg_zoom_out).performClick();
		View map = ((ViewGroup) nav.findViewById(R.id.rg_mapview)).getChildAt(0);
		// The second cached result in screen pixels of the map view's size, so a down and an up
		// there land on it as a tap.
		PointF p = BNMapController.getInstance().toScreen(BNPoiSearcher.getInstance().getBkgCache().get(1),
				map.getWidth(), map.getHeight());
		touch(nav, MotionEvent.ACTION_DOWN, p.x, p.y);
		touch(nav, MotionEvent.ACTION_UP, p.x, p.y);
		// The tap shows a panel with the place's name; clicking the panel adds the place as a via
		// point.
		assertEquals(View.VISIBLE, nav.findViewById(R.id.greenyellow).getVisibility());
		assertEquals("深圳湾公园", text(nav, R.id.brown));

		nav.findViewById(R.id.greenyellow).performClick();
		// Start, the added place, then the destination: three nodes.
		List nodes = ((RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel")).getRouteInput();
		assertEquals(3, nodes.size());
		assertEquals("深圳湾公园", ((RoutePlanNode) nodes.get(1)).mName);
		assertEquals("世界之窗", ((RoutePlanNode) nodes.get(2)).mName);
	}

	@Test
	public void aViaPointNearbyIsDroppedOnlyOnce() {
		// No activity is kept: the test works on the SDK's static node list and guide bundle
		// directly.
		guide(R.id.simulate_btn, RouteFlow.CIVIC_CENTRE);
		idle(1);
		// After both inserts the list reads start, 华强北, 深圳湾公园, destination, so the first via point
		// is 华强北.
		List nodes = RoutePlanModel.sNavNodeList;
		nodes.add(1, new RoutePlanNode(2252965, 11396190, 4, "深圳湾公园", "深圳湾公园"));
		nodes.add(1, new RoutePlanNode(2254839, 11409361, 4, "华强北", "华强北"));
		// The guider shows the via-point icon 100 m before the first via point, then 80 m.
		Bundle values = RGSimpleGuideModel.sSimpleGuideBundle;
		values.putInt("resid", R.drawable.rg_turn_via_1);
		try {
			values.putInt("remain_dist", 100);
			// Each call makes the controller apply the bundle as one guide update; 100 m and then
			// 80 m are the same via point, which must be dropped only once.
			RouteGuideController.getInstance().runOnUiThread();
			values.putInt("remain_dist", 80);
			RouteGuideController.getInstance().runOnUiThread();
		} finally {
			// resid is removed from the static bundle even on failure, so later tests see no via
			// icon.
			values.remove("resid");
		}
		// Four nodes less one: only 华强北 went, 深圳湾公园 stays.
		assertEquals(3, RoutePlanModel.sNavNodeList.size());
		assertEquals("深圳湾公园", ((RoutePlanNode) RoutePlanModel.sNavNodeList.get(1)).mName);
	}

	@Test
	public void leavingViaModeBringsBackTheBackButton() {
		NavigatorActivity nav = guide(R.id.simulate_btn, RouteFlow.CIVIC_CENTRE);
		// The sub-view hangs on a bare FrameLayout, outside the navigator's layout, so its views
		// are found through box.
		FrameLayout box = new FrameLayout(nav);
		RouteGuideSubView nearby = new RouteGuideSubView(nav, box, null);
		nearby.enterViaMode();
		assertEquals(View.INVISIBLE, box.findViewById(R.id.goldenrod).getVisibility());
		box.findViewById(R.id.thistle).performClick();
		assertEquals(View.INVISIBLE, box.findViewById(R.id.thistle).getVisibility());
		assertEquals(View.VISIBLE, box.findViewById(R.id.goldenrod).getVisibility());
		// Releases the sub-view, which the activity's lifecycle does not own.
		nearby.destroy();
	}
}
