package com.zenrovia.car.ui;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.linkState;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.data.FaultCodeData;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.stubs.device.InCarDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The CHECKCAR tab: a scan decodes the device's fault codes; the result screen scores and lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class CarcheckTest {

	private CarcheckActivity check;

	@Before
	public void openCheckTab() {
		// The preferences are written before HomeActivity is built, so the check tab finds this
		// brand and index when it loads.
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE)
				.edit().putString("carbrand", "大众").putInt("carIndex", 6).commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((RadioButton) home.findViewById(R.id.home_tab_checkcar)).performClick();
		// Clicking the radio button switches tabs; the local activity manager's current activity
		// is the CarcheckActivity hosted in that tab.
		check = (CarcheckActivity) home.getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void disconnect() throws Exception {
		// scanListsTheDecodedFaultCodes sets the link state to 3, so it is returned to 0 after
		// each test.
		linkState(0);
	}

	@Test
	public void scanListsTheDecodedFaultCodes() throws Exception {
		// The service's link to the device is another area's: the test stands in for it, passing
		// one request to the stand-in and its whole answer to the app's parser.
		PipedOutputStream request = new PipedOutputStream();
		PipedInputStream answer = new PipedInputStream(1 << 16);
		InCarDevice device = new InCarDevice(new PipedInputStream(request), new PipedOutputStream(answer));
		device.start();
		read(answer); // MCU id and VIN
		// Link state 3 is the value ConnectedDevice waits for once the service is connected;
		// without it the click shows the connect prompt instead of scanning.
		linkState(3);

		Button scan = (Button) check.findViewById(R.id.start_scan_button);
		scan.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("正在扫描", scan.getText().toString());
		// Three codes are set, but only two come back decoded below; the test expects no entry for
		// "P0a1f".
		device.setFaultCodes("P0301", "C0035", "P0a1f");
		request.write(new byte[] { (byte) 0xBB, 0, (byte) 0xEE, 0 });
		byte[] frames = read(answer);
		// The test, not the service, passes the whole answer to the parser, in one call with its
		// full length.
		CarDataParser.parseStream(frames, frames.length);
		device.stop();

		// Decoding ends by starting the result activity, so the test waits until one has been
		// started; 30000 is passed as the limit.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 30000);
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CarcheckResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("开始扫描", scan.getText().toString());
		ArrayList<FaultCodeData> faults = result.getParcelableArrayListExtra("list");
		assertEquals(2, faults.size());
		assertEquals("P0301 检测到1缸失火 1 4", describe(faults.get(0)));
		assertEquals("C0035 左前轮速传感器电路故障 2 3", describe(faults.get(1)));

		CarcheckResultActivity screen = Robolectric.buildActivity(CarcheckResultActivity.class, result).setup().get();
		// The expected score deducts 20 for the severity-4 fault and 15 for the severity-3 fault:
		// 100 - 20 - 15 = 65.
		assertEquals(100 - 20 - 15, screen.score);
		assertEquals("检测到2个故障，请及时处理", text(screen.getWindow().getDecorView(), R.id.top_remid_textview));
	}

	@Test
	public void scanWithoutDeviceShowsThePrompt() {
		check.findViewById(R.id.start_scan_button).performClick();
		assertEquals(check.getString(R.string.please_connect_device),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("开始扫描", ((Button) check.findViewById(R.id.start_scan_button)).getText().toString());
	}

	@Test
	public void resultScreenListsFaultsByModuleAndShowsTheirDetail() {
		ArrayList<FaultCodeData> faults = new ArrayList<FaultCodeData>();
		faults.add(fault("P0420", "催化转化器系统效率低于阈值（第1列）", "P 三元催化器老化", 1, 4));
		faults.add(fault("C0040", "右前轮速传感器电路故障", "C ABS停止工作", 2, 3));
		faults.add(fault("U0100", "与发动机控制模块失去通信", "U CAN总线故障", 4, 2));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarcheckResultActivity.class)
				.putParcelableArrayListExtra("list", faults);
		CarcheckResultActivity screen = Robolectric.buildActivity(CarcheckResultActivity.class, intent).setup().get();

		// Severities 4, 3 and 2 give 100 - 20 - 15 - 10 = 55, so the test pairs severity 2 with a
		// 10-point deduction.
		assertEquals(100 - 20 - 15 - 10, screen.score);
		assertEquals("检测到3个故障，请及时处理", text(screen.getWindow().getDecorView(), R.id.top_remid_textview));
		ListView gearbox = (ListView) screen.findViewById(R.id.gearbox_fault_list);
		// The gearbox list stays hidden until its header is clicked, and the click makes it
		// visible.
		assertEquals(View.GONE, gearbox.getVisibility());
		screen.findViewById(R.id.relative_gearbox_fault).performClick();
		assertEquals(View.VISIBLE, gearbox.getVisibility());
		assertEquals(1, gearbox.getCount());
		assertEquals(0, ((ListView) screen.findViewById(R.id.elebrake_fault_list)).getCount());
		ListView body = (ListView) screen.findViewById(R.id.bodycontrol_fault_list);
		assertEquals(1, body.getCount());

		// Item 0 of the body-control list is the module-4 fault, so the dialog's content is the
		// text that fault() stored with setFaultType.
		body.performItemClick(null, 0, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("故障详情", text(detail.getWindow().getDecorView(), R.id.title_text));
		assertEquals("U CAN总线故障", text(detail.getWindow().getDecorView(), R.id.content_text));
	}

	@Test
	public void codesMapToModuleAndSeverityByBrand() {
		check.parseFaultCodes(Arrays.asList("B0001", "U0121", "P1000", "P9999"));
		// Of four codes only two are found for the brand index set in openCheckTab; P1000 and
		// P9999 give no entries.
		assertEquals(2, check.faultCodes.size());
		assertEquals("B0001 驾驶员正面气囊第1级展开控制电路故障 3 2", describe((FaultCodeData) check.faultCodes.get(0)));
		assertEquals("U0121 与防抱死制动系统控制模块失去通信 4 2", describe((FaultCodeData) check.faultCodes.get(1)));

		// P1000 is listed for Ford only (brand 1)
		check.faultCodes.clear();
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE)
				.edit().putInt("carIndex", 1).commit();
		// loadConfig is called after changing carIndex so that the lookup uses the new index and
		// not the one read when the tab opened.
		check.loadConfig();
		check.parseFaultCodes(Arrays.asList("P1000"));
		assertEquals(1, check.faultCodes.size());
		assertEquals('P', ((FaultCodeData) check.faultCodes.get(0)).getFaultType().charAt(0));
	}

	/** Waits up to 5 s for the stand-in's next answer and returns all of it. */
	private static byte[] read(PipedInputStream in) throws Exception {
		// This polls every 20 ms until bytes arrive or 5 s pass. It returns only what is available
		// at that moment, and an empty array on timeout.
		for (long end = System.currentTimeMillis() + 5000; in.available() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		return bytes;
	}

	// The detail parameter goes into setFaultType and the text parameter into setDetail; the
	// result screen's detail dialog shows the former.
	private static FaultCodeData fault(String code, String text, String detail, int module, int severity) {
		FaultCodeData f = new FaultCodeData();
		f.setFaultCode(code);
		f.setDetail(text);
		f.setFaultType(detail);
		f.setModuleId(module);
		f.setSeverity(severity);
		return f;
	}

	private static String describe(FaultCodeData f) {
		// Gives "code detail module severity" separated by spaces, the form the assertions compare
		// against.
		return f.getFaultCode() + " " + f.getDetail() + " " + f.getModuleId() + " " + f.getSeverity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
