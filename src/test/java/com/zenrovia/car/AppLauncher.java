/*
 * Runs the whole app under Robolectric against the local Server and an InCarDevice wired to the
 * shadow Bluetooth socket, then reports where startup lands. Everything the service needs is set
 * up before launch: the adapter, the device's streams and the saved MAC address. The launch
 * activity is built and the service it asked for is started by hand. Each activity the current one
 * starts is then built in turn until none is started or five hops pass. The final screen's visible
 * texts, a PNG of its decor view and the link state are printed, and the service and device are
 * shut down.
 */
package com.zenrovia.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.stubs.device.InCarDevice;
import com.zenrovia.stubs.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app from its launcher activity (mvn test -Dtest=AppLauncher), lets the splash run,
 * prints the screen it reaches and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
		shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class AppLauncher {
	// One address serves both the shadow socket and the saved mac_address, so the service reaches
	// the wired device.
	private static final String DEVICE = "00:11:22:33:44:55";

	@Test
	public void start() throws Exception {
		Server.start();
		Application app = RuntimeEnvironment.getApplication();
		// the in-car device on the Bluetooth socket, at the address the service connects to
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		ShadowBluetoothSocket socket = shadowOf(adapter.getRemoteDevice(DEVICE).createRfcommSocketToServiceRecord(
				UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
		InCarDevice device = new InCarDevice(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
		device.start();
		// commit() writes synchronously, so the address is stored before the launcher activity
		// starts.
		app.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit().putString("mac_address", DEVICE).commit();

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs create, start, resume and visible, so the splash has begun its work before
		// the service is taken from it.
		Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		// the service the splash starts
		ServiceController<BluetoothRaltalorService> service = Robolectric.buildService(
				BluetoothRaltalorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Follows each screen the current one opens, as the splash does after its countdown.
		for (int hop = 0; hop < 5; hop++) {
			// Advancing the main looper clock by three seconds lets delayed posts, such as a
			// countdown, fire. Five hops cap a chain of screens that keeps opening new ones.
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				break;
			}
			activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
		}
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("Screen: " + activity.getClass().getName());
		System.out.println("Texts:" + texts);

		// The qualifiers give 360x640 dp at xhdpi, 2 px per dp, so the screen is 720x1280 px.
		// NATIVE graphics mode makes draw() render real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
		// getState() is static, so it reports on the service started above; 3 is the connected
		// state.
		System.out.println("Device link: " + (BluetoothRaltalorService.getState() == 3 ? "connected" : "not connected"));
		service.destroy();
		device.stop();
	}

	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent: an intent without a component makes getComponent() return
		// null, and this line throws.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A hidden view is skipped together with its whole subtree, so only on-screen text is
		// collected, in depth-first order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
