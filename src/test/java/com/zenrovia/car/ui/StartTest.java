/*
 * Drives the app's start-up in Robolectric, with the tab host classes replaced by the shadows
 * named in the config. runSplash builds the splash, moves the main looper's clock on three seconds
 * so the splash's posted work runs, checks that the splash finished and returns the intent it
 * started. Each test builds the next screen from that intent. Without a stored first_run flag the
 * route goes through the guide to the login form. With the flag set, the splash goes straight to
 * the home screen, whose tabs are then switched.
 */
package com.zenrovia.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.login.LoginActivity;
import com.zenrovia.car.ui.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class StartTest {

	/** Runs the splash to its end and returns the screen it opens. */
	private Intent runSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Three seconds of clock lets the splash's delayed work run; with too short a wait the
		// splash is not yet finishing and the next assertion fails.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallGoesThroughGuideToLogin() {
		Intent next = runSplash();
		// The Bluetooth service is read from the application's queue of started services, not from
		// the splash, so whatever context started it is checked.
		assertEquals(BluetoothRaltalorService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication())
						.getNextStartedService().getComponent().getClassName());
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The pager must hold four pages. The last is index 3, and idling after the move lets that
		// page be built so its start button can be found through the pager.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		pager.findViewById(R.id.start_button).performClick();
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.account_input).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.start_login).getVisibility());
	}

	@Test
	public void loggedInUserLandsOnHomeAndSwitchesTabs() {
		// first_run = 1 in raltalor.ini makes the splash skip the guide; commit writes it
		// synchronously, so it is stored before the splash reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE)
				.edit().putInt("first_run", 1).commit();
		Intent next = runSplash();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// The tag shown on opening is kept only to check at the end that some tab was current
		// before the switch.
		String first = home.tabHost.getCurrentTabTag();
		((RadioButton) home.findViewById(R.id.home_tab_setting)).performClick();
		assertEquals("SETTING_ACTIVITY", home.tabHost.getCurrentTabTag());
		// Tab content runs as child activities of the local activity manager, so its current
		// activity shows what the tab switch created.
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof SettingActivity);
		assertTrue(first != null);
	}
}
