package com.zenrovia.car.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.zenrovia.car.R;
import com.zenrovia.car.data.GpsPoint;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The way to a planned route as the app goes: search screen, a picked suggestion, route plan. */
final class RouteFlow {
	/** Places of stubs/places.tsv (BD-09). */
	static final LatLng CIVIC_CENTRE = new LatLng(22.54970, 114.06560);
	static final LatLng WINDOW_OF_THE_WORLD = new LatLng(22.54050, 113.98000);
	static final LatLng BAY_PARK = new LatLng(22.52965, 113.96190);

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private RouteFlow() {
	}

	/** The search screen as the home map opens it, with the car at that place. */
	static SearchActivity openSearch(LatLng car) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		// Latitude goes first, as LatLng holds it; the last two fields are left at 0.
		intent.putExtra("carloc", new GpsPoint(car.latitude, car.longitude, 0, 0));
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	/** Types the keyword and picks the first suggestion. */
	static void pick(SearchActivity search, String keyword) {
		search.searchEdit.setText(keyword);
		// Lets the work queued by the text change run, so the list holds suggestions before it is
		// read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) search.findViewById(R.id.search_list);
		// Needs at least one suggestion, so the keyword must match a place in the stubs.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Runs the click's follow-up work, so the search screen has started the next screen before
		// the caller looks.
		ShadowLooper.idleMainLooper();
	}

	/** The route plan screen the search opened, with its route planned. */
	static ActivityController<RoutePlanActivity> openRoutePlan(SearchActivity search) {
		// Robolectric does not start the activity, so it is built by hand from this intent.
		// Reading the intent also takes it off the queue.
		Intent next = shadowOf(search).getNextStartedActivity();
		ActivityController<RoutePlanActivity> plan = Robolectric.buildActivity(RoutePlanActivity.class, next).setup();
		// Planning ends after setup, so the looper is run before routePlanModel is read.
		ShadowLooper.idleMainLooper();
		return plan;
	}

	/** From the car's place to the Window of the World, on the route plan screen. */
	static RoutePlanActivity planToWindowOfTheWorld(LatLng car) {
		SearchActivity search = openSearch(car);
		pick(search, "世界");
		return openRoutePlan(search).get();
	}
}
