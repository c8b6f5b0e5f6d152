/*
 * Tests AboutActivity's version display and its two updaters, AppUpdater for the app and
 * FirmwareUpdater for the device firmware, against a local Server and, when needed, an InCarDevice
 * joined through in-memory pipes. open() resumes the screen. Tests then move the main looper on
 * 200 ms so the delayed update checks start, and poll with await until the views reflect the
 * result. The shadow package manager supplies the installed app's signature and version, and the
 * archive info read from a downloaded APK, which the install path compares against them. After
 * each test, detachDevice stops the device, clears the parser's writer and sets the link state
 * back to 0.
 */
package com.zenrovia.car.ui.about;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.host.Steps.linkState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.stubs.device.InCarDevice;
import com.zenrovia.stubs.server.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * Set only by attachDevice, so it stays null in tests that never attach a device.
	 */
	private InCarDevice device;

	/**
	 * The device stand-in on a pair of pipes in place of the Bluetooth link: what the app sends
	 * reaches it, what it answers is parsed on the main thread.
	 */
	void attachDevice() throws IOException {
		final PipedOutputStream appOut = new PipedOutputStream();
		// Whatever the app writes to appOut comes out of deviceIn through a 64 KiB buffer (1 <<
		// 16); writes block once the buffer is full until the device reads.
		PipedInputStream deviceIn = new PipedInputStream(appOut, 1 << 16);
		// Every app-to-device write goes through this writer. An IOException is wrapped in an
		// unchecked IllegalStateException, so it surfaces in the code that wrote.
		CarDataParser.setDeviceWriter(bytes -> {
			try {
				appOut.write(bytes);
				appOut.flush();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		// Device answers are posted to the main looper, so parsing runs on the main thread, and
		// answers only take effect when the looper is idled, as await does.
		final Handler main = new Handler(Looper.getMainLooper());
		device = new InCarDevice(deviceIn, new OutputStream() {
			@Override
			public void write(int b) {
				// Single-byte writes are forwarded to the array form, so each byte is also posted
				// as a copy.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				// The bytes are copied because the caller may reuse b once write returns, while
				// parsing only runs later on the main thread.
				final byte[] frames = Arrays.copyOfRange(b, off, off + len);
				main.post(() -> CarDataParser.parseStream(frames, frames.length));
			}
		});
		device.start();
	}

	@After
	public void detachDevice() throws Exception {
		if (device != null) {
			device.stop();
		}
		// Clearing the writer and resetting the link state keeps the next test from seeing this
		// test's device.
		CarDataParser.setDeviceWriter(null);
		linkState(0);
	}

	static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** What the package manager reads from the downloaded APK: this app, signed with the given key. */
	static void archiveSignedWith(String path, byte[] key) {
		// installApk compares these signatures with the installed package's. Giving both the key
		// {7} passes, while {8} against {7} is refused.
		PackageInfo archive = new PackageInfo();
		archive.packageName = "com.zenrovia.car";
		archive.signatures = new Signature[] { new Signature(key) };
		packages().setPackageArchiveInfo(path, archive);
	}

	static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when no dialog has been shown, so callers can compare without a null check;
		// String.valueOf turns a null message into "null".
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** About opened and resumed; its update checks start once the clock moves on 200 ms. */
	static AboutActivity open() {
		return Robolectric.buildActivity(AboutActivity.class).create().start().resume().get();
	}

	static String text(AboutActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAppsAndTheDevicesVersions() throws Exception {
		attachDevice();
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).create().start().resume();
		final AboutActivity about = controller.get();
		assertEquals("Version 1.0", text(about, R.id.about_update_version));
		// polling pauses while About talks to the device
		assertEquals(2, BluetoothRaltalorService.getDataMode());
		await(() -> text(about, R.id.device_version).equals("1.2"));
		// the firmware's version (its text turns to "new version found" once the check finds one)
		assertEquals("2.3", about.hardwareVersion);
		// The firmware version is saved to raltalor.ini, and that stored value is what later
		// firmware checks compare against the server's.
		assertEquals("2.3", about.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).getString("hardwareVersion", ""));
		controller.pause().stop().destroy();
		// Leaving About puts the polling mode back to 0.
		assertEquals(0, BluetoothRaltalorService.getDataMode());
	}

	@Test
	public void instructionsOpenTheirPage() throws Exception {
		AboutActivity about = open();
		about.findViewById(R.id.relative_instruction).performClick();
		Intent next = shadowOf(about).getNextStartedActivity();
		InstructionActivity page = Robolectric.buildActivity(InstructionActivity.class, next).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview_privacypolicy);
		assertEquals("file:///android_asset/instruction_cn.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset shows that the page the WebView loads exists; open throws if it is
		// missing.
		page.getAssets().open("instruction_cn.html").close();
	}

	@Test
	public void aNewerAppIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Server.start();
		// The installed package is signed with {7}, and the downloaded archive is later given the
		// same key so the install is accepted.
		packages().getInternalMutablePackageInfo("com.zenrovia.car").signatures = new Signature[] { new Signature(new byte[] { 7 }) };
		final AboutActivity about = open();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		await(() -> text(about, R.id.apk_version).equals("发现新版本"));

		about.findViewById(R.id.relative_update).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The message is also passed as the assertion's text, so a failure shows what the offer
		// actually said.
		assertTrue(latestMessage(), latestMessage().contains("2.0.0"));
		AppUpdater updater = about.softwareUpdater;
		// the app's data folder, which its log makes on a phone
		new File(updater.apkLocalPath).getParentFile().mkdirs();
		archiveSignedWith(updater.apkLocalPath, new byte[] { 7 });
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download finishes asynchronously, so the test polls until an activity has been
		// started before taking it.
		await(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 6144 bytes is the size the refusal test below accepts; a 6000-byte file is refused.
		assertEquals(6144, new File(install.getData().getPath()).length());
		assertEquals(100, updater.downloadDialog.getProgress());
	}

	@Test
	public void aDownloadThatCannotBeWrittenIsReported() throws Exception {
		Server.start();
		final AboutActivity about = open();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		await(() -> text(about, R.id.apk_version).equals("发现新版本"));
		about.findViewById(R.id.relative_update).performClick();
		// no data folder here, so the APK's file cannot be written
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> latestMessage().equals("下载失败，请稍后重试"));
		// On failure the progress dialog must already be closed when the failure message shows.
		assertFalse(about.softwareUpdater.downloadDialog.isShowing());
	}

	@Test
	public void theSameAppVersionIsCurrent() throws Exception {
		Server.start();
		// The installed version is set to the 2.0.0 the server offers, so the check must find
		// nothing newer.
		packages().getInternalMutablePackageInfo("com.zenrovia.car").versionName = "2.0.0";
		AboutActivity about = open();
		// the check About starts 200 ms after opening, here run to its end
		about.softwareUpdater.checkRunnable.run();
		ShadowLooper.idleMainLooper();
		about.findViewById(R.id.relative_update).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(about, R.id.apk_version));
	}

	@Test
	public void installIsRefusedForAWrongSizeOrSignature() throws Exception {
		Server.start();
		packages().getInternalMutablePackageInfo("com.zenrovia.car").signatures = new Signature[] { new Signature(new byte[] { 7 }) };
		AboutActivity about = open();
		AppUpdater updater = about.softwareUpdater;
		// checkServerVersion runs synchronously and must report true; nothing is downloaded, and
		// the APK file is written by hand below.
		assertTrue(updater.checkServerVersion());
		File apk = new File(updater.apkLocalPath);
		apk.getParentFile().mkdirs();
		archiveSignedWith(updater.apkLocalPath, new byte[] { 7 });
		// The signature matches but the file is 6000 bytes, so only the size can cause the
		// refusal.
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[6000]);
		}
		updater.installApk();
		ShadowLooper.idleMainLooper();
		assertEquals("下载失败，请稍后重试", latestMessage());

		// Resetting the dialogs makes sure latestMessage reads the second refusal, not the first.
		ShadowAlertDialog.reset();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[6144]);
		}
		// This time the size of 6144 is right but the key {8} differs from the installed {7}, so
		// only the signature can cause the refusal, and no installer is started.
		archiveSignedWith(updater.apkLocalPath, new byte[] { 8 });
		updater.installApk();
		ShadowLooper.idleMainLooper();
		assertEquals("下载失败，请稍后重试", latestMessage());
		assertEquals(null, shadowOf(about).getNextStartedActivity());
	}

	/** About open on the device (firmware 2.3) with the server's firmware found newer and offered. */
	AboutActivity offerFirmware() throws Exception {
		Server.start();
		attachDevice();
		linkState(3);
		// the versions About saved on the last visit
		RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit()
				.putString("hardwareVersion", "2.3").commit();
		final AboutActivity about = open();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Both the device's answer and the firmware check must have arrived before the offer can
		// be opened.
		await(() -> text(about, R.id.device_version).equals("1.2") && about.firmwareUpdater.hasNewVersion);
		about.findViewById(R.id.relative_hardware).performClick();
		// The offer must name the server's 5.0, newer than the saved 2.3.
		assertTrue(latestMessage(), latestMessage().contains("5.0"));
		return about;
	}

	@Test
	public void firmwareUpdateRunsToTheDevicesSuccess() throws Exception {
		AboutActivity about = offerFirmware();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> latestMessage().equals("迷宝终端升级成功"));
		// The progress dialog must have reached 100 by the time success shows.
		assertEquals(100, about.firmwareUpdater.progressDialog.getProgress());

		// a second update in the same visit waits for the device's reboot again
		about.findViewById(R.id.relative_hardware).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> latestMessage().equals("迷宝终端升级成功"));
	}

	@Test
	public void checksThatEndAfterLeavingAboutAreDropped() {
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).create().start().resume();
		AboutActivity about = controller.get();
		// The screen is destroyed before its 200 ms delay has passed, so the delayed checks and
		// the message with what 9 and arg1 1 reach a screen that is gone; the test passes if
		// idling throws nothing.
		controller.pause().stop().destroy();
		// the delayed update checks fall due, and the firmware check's answer arrives, after the screen has gone
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		about.handler.obtainMessage(9, 1, 0).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aFirmwareWithABadChecksumIsReported() throws Exception {
		AboutActivity about = offerFirmware();
		// Changing the expected CRC makes the received firmware fail its check, so the failure
		// toast must appear and the success dialog must not.
		about.firmwareUpdater.crc32Code = "12345";
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "接收的数据CRC校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(latestMessage().equals("迷宝终端升级成功"));
	}

	@Test
	public void theFirmwareCheckGoesOverHttps() throws Exception {
		Server.start();
		final List<URI> asked = new ArrayList<URI>();
		// the JDK's HTTP client asks the response cache for each address first
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				asked.add(uri);
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
		try {
			// run() is called directly, not start(), so the check completes on this thread before
			// the assertions; the finally block removes the cache for later tests.
			new VersionCheckThread(open().firmwareUpdater).run();
		} finally {
			ResponseCache.setDefault(null);
		}
		assertEquals("https", asked.get(0).getScheme());
		assertTrue(asked.get(0).getQuery().contains("method=firmwareupdate"));
	}

	@Test
	public void firmwareIsNewOnlyWhenTheServersVersionIsHigher() throws Exception {
		Server.start();
		AboutActivity about = open();
		FirmwareUpdater updater = about.firmwareUpdater;
		// A saved version equal to the server's 5.0 is not newer; only 4.9 below makes
		// hasNewVersion true.
		about.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit().putString("hardwareVersion", "5.0").commit();
		new VersionCheckThread(updater).run();
		assertFalse(updater.hasNewVersion);
		about.findViewById(R.id.relative_hardware).performClick();
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		about.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit().putString("hardwareVersion", "4.9").commit();
		new VersionCheckThread(updater).run();
		assertTrue(updater.hasNewVersion);
		// The check posts its view update, so the looper is idled before the text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("发现新版本", text(about, R.id.hardware_version));
	}
}
