package com.zenrovia.car.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.ui.views.FloatImageView;
import com.zenrovia.car.ui.views.TxclFloatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** The METER tab: live values and trip totals from device frames on the gauges and panels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class YibiaoTest {

	private YibiaoActivity meter;

	@Before
	public void openMeterTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((RadioButton) home.findViewById(R.id.home_tab_meter)).performClick();
		meter = (YibiaoActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void noDeviceShowsPromptAndIconOpensDeviceList() {
		assertEquals(meter.getString(R.string.please_connect_device),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		meter.findViewById(R.id.actionbar_right_btn).performClick();
		assertEquals(DeviceListActivity.class.getName(),
				shadowOf(meter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gaugesAndPanelsShowDeviceValues() {
		// live values: rpm 2500, speed 62, coolant 130-40, ignition advance 12.5°, instant fuel 5.7
		device(live(1, 2500, 2, 62, 4, 130, 11, 125, 0x1003, 57));
		// trip totals: 2.50 L, 15.3 km, 1800 s driving, 120 s idle, comfort 85
		byte[] totals = frame(0x30, 37);
		totals[10] = (byte) 250;
		totals[12] = (byte) 153;
		totals[14] = 0x08;
		totals[15] = 0x07;
		totals[22] = 120;
		totals[36] = 85;
		device(totals);

		List<String> dials = drawnTexts(meter.speedMeter);
		assertTrue(dials.toString(), dials.contains("62") && dials.contains("2500"));
		assertEquals(5.7f, meter.fuelView.getCurrentValue(), 0.001f);
		assertEquals("15.3", value(R.id.xingshijuli));
		assertEquals("00:30:00", value(R.id.xingshishijian));
		assertEquals("2.5", value(R.id.haoyouliang));
		assertEquals(String.format("%.1f", 2.5f * 100 / 15.3f), value(R.id.pingjunyouhao));
		assertEquals("85", value(R.id.shushirate));
		assertEquals("00:02:00", value(R.id.idletime));

		meter.findViewById(R.id.text_carstatus).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_chekuang).getVisibility());
		assertEquals(View.GONE, meter.findViewById(R.id.layout_xingcheng).getVisibility());
		assertEquals("90", value(R.id.shuiwen));
		assertEquals("12.5", value(R.id.dianhuotiqianjiao));
		assertEquals("5.7", value(R.id.shunshiyouhao));
	}

	@Test
	public void levelAndBehaviourPanelsAndDisconnectResets() {
		meter.findViewById(R.id.text_shuipingyi).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_shuipingyi).getVisibility());
		assertEquals(View.GONE, meter.findViewById(R.id.scrollview_yibiao).getVisibility());
		// roll 3.7° and pitch -1.2° (signed tenths), drawn turned the other way
		device(live(0x1001, 37, 0x1002, 0xFFF4));
		assertEquals("[-3.7]", drawnTurns(meter.levelRollImage).toString());
		assertEquals("[1.2]", drawnTurns(meter.levelPitchImage).toString());

		device(live(2, 40));
		byte[] hardAcceleration = frame(0x20, 15);
		hardAcceleration[9] = 0x11;
		device(hardAcceleration);
		String count = String.valueOf(CarDataParser.countB);
		assertEquals(count, value(R.id.jijiayou));

		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("txcl.bluetooth.state_change").putExtra("extra_state", 0));
		ShadowLooper.idleMainLooper();
		assertEquals(0f, meter.speedMeter.getCurrentSpeed(), 0f);
		assertEquals("0", value(R.id.jijiayou));
		assertEquals("0", value(R.id.xingshijuli));
		// the behaviour panel takes the parser's counts when it opens
		meter.findViewById(R.id.text_jiashixingwei).performClick();
		assertEquals(View.VISIBLE, meter.findViewById(R.id.layout_jiashixingwei).getVisibility());
		assertEquals(count, value(R.id.jijiayou));
	}

	@Test
	public void floatingIconDragsItsWindowAndKeepsItsPlace() {
		ServiceController<TxclFloatService> service = Robolectric.buildService(TxclFloatService.class)
				.create().startCommand(0, 1);
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		View icon = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			icon = v instanceof FloatImageView ? v : icon;
		}
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 70, 0));
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(30, params.x);
		assertEquals(60, params.y);
		service.destroy();
		assertEquals(60, RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).getInt("y", 0));
	}

	/** A device frame: command, date bytes, the rest zero (n bytes before the checksum). */
	private static byte[] frame(int cmd, int n) {
		byte[] p = new byte[n];
		p[0] = (byte) cmd;
		p[1] = 24;
		p[2] = 5;
		p[3] = 6;
		return p;
	}

	/** A 0x41 frame of (pid, value) pairs, each reported as available. */
	private static byte[] live(int... pidValues) {
		byte[] p = frame(0x41, 8 + 5 * pidValues.length / 2);
		p[7] = (byte) (pidValues.length / 2);
		for (int i = 0; i < pidValues.length / 2; i++) {
			p[8 + 5 * i] = (byte) (pidValues[2 * i] >> 8);
			p[9 + 5 * i] = (byte) pidValues[2 * i];
			p[10 + 5 * i] = 1;
			p[11 + 5 * i] = (byte) pidValues[2 * i + 1];
			p[12 + 5 * i] = (byte) (pidValues[2 * i + 1] >> 8);
		}
		return p;
	}

	/** Frames the payload as the device does (the app's own framing) and hands it to the parser. */
	private static void device(byte[] payload) {
		byte[] wire = CarDataParser.escapeFrame(payload);
		CarDataParser.parseStream(wire, wire.length);
		ShadowLooper.idleMainLooper();
	}

	private String value(int moduleId) {
		return ((TextView) meter.findViewById(moduleId).findViewById(R.id.module_value)).getText().toString();
	}

	private static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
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
		view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void rotate(float degrees) {
				turns.add(degrees);
			}
		});
		return turns;
	}
}
