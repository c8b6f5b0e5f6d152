/*
 * Checks the meter tab, which is hosted as a child activity inside HomeActivity. Before each test
 * the home screen is set up, the meter radio button is clicked and the YibiaoActivity is taken
 * from the local activity manager. Tests that need live data create a ConnectedDevice and poll
 * with await until the gauges, the text modules and the drawn views match the values read back
 * from it; the @After hook ends that link. Drawing is checked through Canvas subclasses that
 * record the text, rotations or paths passed to them. Other tests cover the polling mode kept
 * across pause and resume, messages still queued at destroy, the fuel bar's red segment and the
 * floating icon's service.
 */
package com.zenrovia.car.ui;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.feed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.ui.views.FloatImageView;
import com.zenrovia.car.ui.views.TxclFloatService;
import com.zenrovia.car.util.CarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** The METER tab: live values and trip totals from the device stand-in on the gauges and panels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class YibiaoTest {

	// Kept as the controller so a test can take the home screen through pause, stop and destroy.
	private ActivityController<HomeActivity> home;
	private YibiaoActivity meter;
	// Null unless a test creates it, which is why endLink checks before ending it.
	private ConnectedDevice link;

	@Before
	public void openMeterTab() {
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		((RadioButton) home.get().findViewById(R.id.home_tab_meter)).performClick();
		// After the click, the tab's child activity is the meter screen every test inspects.
		meter = (YibiaoActivity) home.get().getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void endLink() {
		if (link != null) {
			link.end();
		}
	}

	@Test
	public void noDeviceShowsPromptAndIconOpensDeviceList() {
		// With no device connected, opening the tab shows an alert whose message is the
		// please_connect_device string.
		assertEquals(meter.getString(R.string.please_connect_device),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		meter.findViewById(R.id.actionbar_right_btn).performClick();
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(meter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gaugesAndPanelsShowWhatTheDeviceSendsAndDisconnectResets() throws Exception {
		link = new ConnectedDevice();
		// The speed gauge draws its labels along paths, which drawnTexts records. The wait ends
		// once key 2 reports a positive value and both it and key 1 appear among the drawn
		// strings.
		await(() -> link.live(2) > 0
				&& drawnTexts(meter.speedMeter).containsAll(List.of("" + link.live(2), "" + link.live(1))));

		meter.findViewById(R.id.text_carstatus).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_chekuang).getVisibility());
		// For the next wait: a reported coolant of 130 must show "90", an advance of 123 must show
		// "12.3", and a value of 250 at key 0x1003 must show "25.0" while the fuel view is capped
		// at 20. Values divisible by 10 are waited past so that a decimal really shows.
		assertEquals(View.GONE, meter.findViewById(R.id.layout_xingcheng).getVisibility());
		// coolant less its offset of 40; ignition advance in tenths, its decimal kept
		await(() -> link.live(11) % 10 != 0
				&& value(R.id.shuiwen).equals("" + (link.live(4) - 40))
				&& value(R.id.dianhuotiqianjiao).equals("" + link.live(11) / 10f)
				&& value(R.id.shunshiyouhao).equals("" + link.live(0x1003) / 10f)
				&& meter.fuelView.getCurrentValue() == Math.min(20, link.live(0x1003) / 10f));

		meter.findViewById(R.id.text_shuipingyi).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_shuipingyi).getVisibility());
		// For the next wait: a roll of 125 must give exactly one rotate call of -12.5 on the roll
		// image, and pitch works the same way on its own image.
		assertEquals(View.GONE, meter.findViewById(R.id.scrollview_yibiao).getVisibility());
		// roll and pitch in signed tenths, drawn turned the other way
		await(() -> link.live(0x1001) % 10 != 0 && link.live(0x1002) % 10 != 0
				&& drawnTurns(meter.levelRollImage).equals(List.of(-(link.live(0x1001) / 10f)))
				&& drawnTurns(meter.levelPitchImage).equals(List.of(-(link.live(0x1002) / 10f))));

		meter.findViewById(R.id.text_xingcheng).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_xingcheng).getVisibility());
		// totals() can be null before any totals arrive; tripPanelShows then returns false, so
		// await keeps polling instead of throwing.
		await(() -> tripPanelShows(link.totals()));

		link.drop();
		// Once the link drops, the tab must reset the speed gauge to 0 and the text modules to
		// "0".
		await(() -> meter.speedMeter.getCurrentSpeed() == 0
				&& value(R.id.xingshijuli).equals("0") && value(R.id.shuiwen).equals("0"));
	}

	/** The trip panel shows the device's last totals. */
	private boolean tripPanelShows(int[] t) {
		// The values are scaled: for t = {1250, 500, ...} fuel shows "12.5", distance "50.0" and
		// the average "25.0" (12.5 * 100 / 50), formatted to one decimal.
		return t != null && value(R.id.haoyouliang).equals("" + t[0] / 100f)
				&& value(R.id.xingshijuli).equals("" + t[1] / 10f)
				&& value(R.id.xingshishijian).equals(CarUtils.formatDuration(t[2]))
				&& value(R.id.pingjunyouhao).equals(String.format("%.1f", t[0] / 100f * 100 / (t[1] / 10f)))
				&& value(R.id.shushirate).equals("" + t[3]);
	}

	@Test
	public void behaviourPanelShowsTheParsersEventCounts() {
		// Each frame is passed to the parsing path through feed; the trailing words only label the
		// event it is meant to trigger.
		feed("20 18 05 06 07 08 09 71 00 10 3C 19 0F 2C 01"); // hard brake
		feed("20 18 05 06 07 08 13 71 00 11 14 32 0F 2C 01"); // hard acceleration
		// The expected text comes from the parser's static counters, not fixed numbers, so the
		// check holds whatever the counts were before these frames.
		String brakes = String.valueOf(CarDataParser.acuteBrakeCount), accelerations = String.valueOf(CarDataParser.acuteRefuelCount);
		assertEquals(brakes, value(R.id.jishache));
		assertEquals(accelerations, value(R.id.jijiayou));
		// the panel takes the parser's counts again when it opens
		meter.resetValues();
		meter.findViewById(R.id.text_jiashixingwei).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_jiashixingwei).getVisibility());
		assertEquals(brakes, value(R.id.jishache));
		assertEquals(accelerations, value(R.id.jijiayou));
	}

	@Test
	public void comingBackKeepsThePollingModeOfTheTabShown() {
		// comeBack takes the screen out of view and back. Mode 0 must stay while the behaviour
		// panel shows and mode 1 must return while car status shows, so resume picks the mode from
		// the visible panel.
		assertEquals(0, BluetoothRaltalorService.getDataMode());
		meter.findViewById(R.id.text_jiashixingwei).performClick();
		comeBack();
		assertEquals(0, BluetoothRaltalorService.getDataMode());
		meter.findViewById(R.id.text_carstatus).performClick();
		comeBack();
		assertEquals(1, BluetoothRaltalorService.getDataMode());
	}

	/** The screen goes behind another (the device list) and comes back. */
	private void comeBack() {
		// A bare Instrumentation calls the child activity's callbacks directly, in the order the
		// framework uses for a screen leaving and returning to the front.
		Instrumentation steps = new Instrumentation();
		steps.callActivityOnPause(meter);
		steps.callActivityOnStop(meter);
		steps.callActivityOnRestart(meter);
		steps.callActivityOnStart(meter);
		steps.callActivityOnResume(meter);
	}

	@Test
	public void valuesStillQueuedWhenTheScreenClosesAreDropped() {
		// A message with what 2, arg1 60 and arg2 1 is left in the handler's queue. The screens
		// are destroyed before the looper runs it, and the test passes only if idling afterwards
		// throws nothing.
		meter.handler.sendMessage(meter.handler.obtainMessage(2, 60, 1));
		// the home screen closes and with it its meter tab
		home.pause().stop().destroy();
		// Destroying the meter activity directly as well ensures its onDestroy has run before the
		// queued message is handled.
		new Instrumentation().callActivityOnDestroy(meter);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void fuelBarFillsNoRedSegmentForAFractionPastFifteen() {
		// A fraction between whole values: exactly one red path must be drawn, and it must be
		// empty, so no red segment is filled for the part past 15.
		meter.fuelView.updateFuel(15.5f);
		final List<Boolean> redEmpty = new ArrayList<Boolean>();
		meter.fuelView.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				// Only paths drawn in the red segment's colour are recorded; every drawPath call
				// is swallowed, so nothing is actually painted.
				if (paint.getColor() == Color.argb(255, 142, 27, 24)) {
					redEmpty.add(path.isEmpty());
				}
			}
		});
		assertEquals(List.of(true), redEmpty);
	}

	@Test
	public void floatingIconDragsItsWindowAndKeepsItsPlace() {
		// The home screen starts the floating icon's service (after its tabs' own) and stops it when it closes.
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		do {
			// Home also starts its tabs' services, so the queue is drained until the floating
			// icon's intent appears. An empty queue returns null and the loop fails with a
			// NullPointerException.
			started = shadowOf(app).getNextStartedService();
		} while (!TxclFloatService.class.getName().equals(started.getComponent().getClassName()));
		ServiceController<TxclFloatService> service = Robolectric.buildService(TxclFloatService.class, started)
				.create().startCommand(0, 1);
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		View icon = null;
		// The shadow window manager lists the views added to it. If several FloatImageViews are
		// present, the last one wins.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			icon = v instanceof FloatImageView ? v : icon;
		}
		long t = SystemClock.uptimeMillis();
		// The touch moves from (10, 10) to (40, 70), an offset of (30, 60), and the window's x and
		// y are expected to take exactly those values.
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 70, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(30, params.x);
		assertEquals(60, params.y);
		home.pause().stop().destroy();
		assertEquals(TxclFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the controller runs the service's onDestroy, after which the dragged y of 60
		// must be stored in the "pref" preferences.
		service.destroy();
		assertEquals(60, app.getSharedPreferences("pref", 0).getInt("y", 0));
	}

	private String value(int moduleId) {
		// Every module reuses the id module_value for its value text, so the lookup starts from
		// the module's own root to pick the right one.
		return ((TextView) meter.findViewById(moduleId).findViewById(R.id.module_value)).getText().toString();
	}

	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		// The canvas draws nothing and only records strings drawn along paths; the 400 by 400
		// bitmap just gives it a surface.
		view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawTextOnPath(String text, Path path, float h, float v, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	private static List<Float> drawnTurns(View view) {
		final List<Float> turns = new ArrayList<Float>();
		// Records the degrees of each rotate(float) call made while the view draws onto this
		// canvas.
		view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void rotate(float degrees) {
				turns.add(degrees);
			}
		});
		return turns;
	}
}
