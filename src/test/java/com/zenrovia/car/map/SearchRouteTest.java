/*
 * Covers the destination search and route plan screens: suggestions as text is typed, a picked or
 * searched place leading to RoutePlanActivity, a recreated plan screen, failed searches and a
 * failed plan. Searches and plans reply through the main looper, so each step is followed by
 * idling it before results are read. RouteFlow supplies the places and the shared path from search
 * to plan; one test points the stubs.places property at an empty file while its follow-up search
 * runs.
 */
package com.zenrovia.car.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.zenrovia.car.R;
import com.zenrovia.car.data.GpsPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchRouteTest {

	@Test
	public void typingListsSuggestionsAndPickingOnePlansTheRoute() {
		SearchActivity search = RouteFlow.openSearch(RouteFlow.CIVIC_CENTRE);
		search.searchEdit.setText("世界");
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		// Only one place matches "世界".
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("世界之窗", ((TextView) row.findViewById(R.id.item_textview)).getText().toString());
		assertEquals("深圳市南山区", ((TextView) row.findViewById(R.id.item_city_textview)).getText().toString());

		list.performItemClick(row, 0, 0);
		ShadowLooper.idleMainLooper();
		ActivityController<RoutePlanActivity> controller = RouteFlow.openRoutePlan(search);
		RoutePlanActivity plan = controller.get();
		// Picking a suggestion finishes the search screen once the plan screen starts.
		assertTrue(search.isFinishing());
		assertNotNull(plan.routePlanModel);
		assertEquals("世界之窗", plan.routePlanModel.getEndName(plan, false));
		double length = DistanceUtil.getDistance(RouteFlow.CIVIC_CENTRE, RouteFlow.WINDOW_OF_THE_WORLD);
		// The planned distance must lie within 1 % of the straight distance between the two
		// places.
		assertEquals(length, plan.routePlanModel.getDistance(), length * 0.01);

		// Both guidance buttons start guidance: simulated (locate mode 2) and real (1).
		plan.findViewById(R.id.simulate_btn).performClick();
		assertEquals(2, shadowOf(plan).getNextStartedActivity().getIntExtra("locate_mode", 0));
		plan.findViewById(R.id.real_btn).performClick();
		// Each click queues one intent, so this call gets the real button's, after the simulate
		// button's was taken above.
		Intent real = shadowOf(plan).getNextStartedActivity();
		assertEquals(NavigatorActivity.class.getName(), real.getComponent().getClassName());
		assertEquals(1, real.getIntExtra("locate_mode", 0));

		// Back on the screen, the map is centred on the start (longitude first).
		controller.pause().resume();
		RoutePlanNode start = plan.routePlanModel.getStartNode();
		Bundle mc = JNITools.LL2MC(start.getLongitudeE6() / 1e5, start.getLatitudeE6() / 1e5);
		MapStatus status = BNMapController.getInstance().getMapStatus();
		assertEquals(mc.getInt("MCx"), status._CenterPtX);
		assertEquals(mc.getInt("MCy"), status._CenterPtY);
	}

	@Test
	public void routePlanIsMadeAnewWhenTurnedAfterTheSearchScreenIsGone() {
		// Built with its own controller so the search screen can be destroyed before the plan
		// screen is recreated.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("carloc", new GpsPoint(RouteFlow.CIVIC_CENTRE.latitude, RouteFlow.CIVIC_CENTRE.longitude, 0, 0));
		ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
		RouteFlow.pick(search.get(), "世界");
		ActivityController<RoutePlanActivity> controller = RouteFlow.openRoutePlan(search.get());
		search.pause().stop().destroy();
		// recreate destroys and rebuilds the plan screen, which must reach 世界之窗 again without the
		// destroyed search screen.
		RoutePlanActivity plan = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		assertEquals("世界之窗", plan.routePlanModel.getEndName(plan, false));
	}

	@Test
	public void searchButtonLooksForTheTypedPlaceInTheCarsCity() {
		SearchActivity search = RouteFlow.openSearch(RouteFlow.CIVIC_CENTRE);
		// What the reverse geocode of the car's place gives.
		new GeocodeResultCallback(search).onAddressResolved("深圳市福田区福中三路", "深圳市");
		search.searchEdit.setText("世界之窗");
		search.findViewById(R.id.search_button).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(RoutePlanActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("世界之窗", next.getStringExtra("endAddress"));
		// The end latitude is sent as an int of micro-degrees, truncated as the cast does.
		assertEquals((int) (RouteFlow.WINDOW_OF_THE_WORLD.latitude * 1E6), next.getIntExtra("endLatitude", 0));
		assertEquals("深圳市福田区福中三路", next.getStringExtra("startAddress"));
		// The dialog the search last showed is closed again once the result is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unknownPlaceIsToldAndTheScreenStaysUsable() {
		SearchActivity search = RouteFlow.openSearch(RouteFlow.CIVIC_CENTRE);
		search.searchEdit.setText("火星基地");
		ShadowLooper.idleMainLooper();
		// No suggestion matches, so the list is empty.
		assertEquals(0, ((ListView) search.findViewById(R.id.search_list)).getAdapter().getCount());
		search.findViewById(R.id.search_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The screen starts nothing and stays open.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertFalse(search.isFinishing());
	}

	@Test
	public void pickedPlaceWithoutPoiIsToldAndTheScreenStaysUsable() throws Exception {
		SearchActivity search = RouteFlow.openSearch(RouteFlow.CIVIC_CENTRE);
		search.searchEdit.setText("世界");
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The place is geocoded, but the city's POI search that follows finds nothing.
		System.setProperty("stubs.places", File.createTempFile("places", ".tsv").getPath());
		try {
			ShadowLooper.idleMainLooper();
		} finally {
			System.clearProperty("stubs.places");
		}
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void suggestionsWithoutCityOrDistrictAreListedOnce() {
		SearchActivity search = RouteFlow.openSearch(RouteFlow.CIVIC_CENTRE);
		// Two entries of the same name with no city or district are kept once, and one with a city
		// is kept too, giving 2.
		search.suggestAdapter.addItem(new AddressItem("深圳", null, null));
		search.suggestAdapter.addItem(new AddressItem("深圳", null, null));
		search.suggestAdapter.addItem(new AddressItem("世界之窗", "深圳市", null));
		assertEquals(2, search.suggestAdapter.getCount());
	}

	@Test
	public void failedRoutePlanIsToldAndGuidanceWaits() {
		// The car is already at the destination: no route.
		SearchActivity search = RouteFlow.openSearch(RouteFlow.WINDOW_OF_THE_WORLD);
		RouteFlow.pick(search, "世界");
		RoutePlanActivity plan = RouteFlow.openRoutePlan(search).get();
		// The plan screen reports the failure in a toast; the guidance buttons then ask for a
		// route first and start nothing.
		assertEquals("规划失败", ShadowToast.getTextOfLatestToast());
		plan.findViewById(R.id.simulate_btn).performClick();
		assertEquals("请先算路！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(plan).getNextStartedActivity());
	}
}
