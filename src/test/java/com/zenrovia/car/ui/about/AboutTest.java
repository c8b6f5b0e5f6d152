package com.zenrovia.car.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.stubs.device.InCarDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	private InCarDevice device;

	/**
	 * The device stand-in on a pair of pipes in place of the Bluetooth link: what the app sends
	 * reaches it, what it answers is parsed on the main thread.
	 */
	void attachDevice() throws IOException {
		final PipedOutputStream appOut = new PipedOutputStream();
		PipedInputStream deviceIn = new PipedInputStream(appOut, 1 << 16);
		CarDataParser.setDeviceWriter(bytes -> {
			try {
				appOut.write(bytes);
				appOut.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		final Handler main = new Handler(Looper.getMainLooper());
		device = new InCarDevice(deviceIn, new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				final byte[] frames = Arrays.copyOfRange(b, off, off + len);
				main.post(() -> CarDataParser.parseStream(frames, frames.length));
			}
		});
		device.start();
	}

	@After
	public void detachDevice() {
		if (device != null) {
			device.stop();
		}
		CarDataParser.setDeviceWriter(null);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	static String text(AboutActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAppsAndTheDevicesVersions() throws Exception {
		attachDevice();
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
		final AboutActivity about = controller.get();
		assertEquals("Version 1.0", text(about, R.id.about_update_version));
		// polling pauses while About talks to the device
		assertEquals(2, BluetoothRaltalorService.getDataMode());
		waitFor(() -> text(about, R.id.device_version).equals("1.2"));
		assertEquals("2.3", text(about, R.id.hardware_version));
		assertEquals("1.2", about.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).getString("deviceVersion", ""));
		controller.pause().stop().destroy();
		assertEquals(0, BluetoothRaltalorService.getDataMode());
	}

	@Test
	public void instructionsOpenTheirPage() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.relative_instruction).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		InstructionActivity page = Robolectric.buildActivity(InstructionActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview_privacypolicy);
		assertEquals("file:///android_asset/instruction_cn.html", shadowOf(web).getLastLoadedUrl());
		page.getAssets().open("instruction_cn.html").close();
	}
}
