package com.zenrovia.car.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Steps the tests of several areas share: bounded waits on the main looper, device frames, the link state,
 * options-menu picks.
 */
public class Steps {

	/** Runs the main looper (the app's worker threads reply through it) until done holds; 20 s at most. */
	public static void await(BooleanSupplier done) {
		// Sleeps 20 ms between checks so worker threads progress.
		await(done, 20000);
	}

	public static void await(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The looper is idled before every check so replies the workers posted have run.
		for (ShadowLooper.idleMainLooper(); !done.getAsBoolean(); ShadowLooper.idleMainLooper()) {
			// Fails once the deadline passes; a zero wait still checks done once.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The bytes written in hex, one byte a word: "BB 10 EE". */
	public static byte[] hex(String hex) {
		// Words must be separated by exactly one space; an empty word makes parseInt throw.
		String[] parts = hex.split(" ");
		byte[] b = new byte[parts.length];
		for (int i = 0; i < b.length; i++) {
			// Parsed as 0..255 and narrowed, so "FF" becomes -1.
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}

	/** A frame from the device with this payload (hex), framed as the app frames, through the app's parser. */
	public static void feed(String payload) {
		// The payload is escaped as the app escapes it, so the parser sees what arrives from the
		// device.
		byte[] wire = CarDataParser.escapeFrame(hex(payload));
		CarDataParser.parseStream(wire, wire.length);
		// Runs what the parser posted to the main looper before the caller checks results.
		ShadowLooper.idleMainLooper();
	}

	/** Picks the options-menu item with this title, as a tap on it does; returns the screen it opens, or null. */
	public static Intent pickMenuItem(Activity activity, String title) {
		// A fresh menu on each call, filled by the activity as on a real open.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findMenuItem(title));
		// Null when the item starts no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Sets the service's link state (3 = connected), which the device link sets once it connects. */
	public static void linkState(int state) throws Exception {
		// The field is static, hence setInt(null, ...).
		Field f = BluetoothRaltalorService.class.getDeclaredField("state");
		f.setAccessible(true);
		f.setInt(null, state);
	}
}
