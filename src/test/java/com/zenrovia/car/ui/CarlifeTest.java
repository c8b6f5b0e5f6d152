/*
 * Opens the car-life screen from the home menu and clicks each of its six grid cells in turn. For
 * every cell it checks the title, and then either the activity that cell starts or that it starts
 * none. CarlifeActivity is built from the intent the menu item produced, so the test also covers
 * the routing from the menu to that screen.
 */
package com.zenrovia.car.ui;

import static com.zenrovia.car.host.Steps.pickMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.ui.history.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class CarlifeTest {

	@Test
	public void gridCellsOpenTheirScreensAndTheRestOnlyLog() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// pickMenuItem returns the intent the home screen started for the menu item with this
		// title.
		Intent open = pickMenuItem(home, home.getString(R.string.title_carlife));
		assertEquals(CarlifeActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<CarlifeActivity> controller = Robolectric.buildActivity(CarlifeActivity.class, open).setup();
		CarlifeActivity activity = controller.get();
		// Pending main-thread work is run before the grid's children are read.
		ShadowLooper.idleMainLooper();
		GridView grid = (GridView) activity.findViewById(R.id.carlife_gridview);
		int[] titles = { R.string.title_car_check, R.string.title_live_dashboards, R.string.title_drive_parser,
				R.string.title_driving_behavior, R.string.title_car_maintain, R.string.title_onekey_call };
		// A null entry means a click on that cell must start no activity.
		Class<?>[] opens = { CarcheckActivity.class, YibiaoActivity.class, HistoryActivity.class, null, null, null };
		assertEquals(titles.length, grid.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(activity.getString(titles[i]),
					((TextView) grid.getChildAt(i).findViewById(R.id.ItemText)).getText().toString());
			grid.getChildAt(i).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (opens[i] == null) {
				assertNull(next);
			} else {
				assertEquals(opens[i].getName(), next.getComponent().getClassName());
			}
		}
		// The activity is taken through pause, stop and destroy so it releases what it set up
		// before the next test.
		controller.pause().stop().destroy();
	}
}
