/*
 * Tests the car registration and editing screens against the server through RaltalorApi and the
 * AccountSteps helpers, which read the preferences, type, click, read toasts and log in. user()
 * registers an account and stores its id. pick() opens a list screen from the form's recorded
 * start-for-result intent, taps a row and hands the result back, which is how brand, model and
 * generation are chosen. province() enters the plate's province through the form's KeyboardView.
 * Results are read back from the shared preferences the screens write, and from toasts awaited
 * after each submit.
 */
package com.zenrovia.car.ui.carinfo;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.login.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.login.LoginActivity;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.ui.CarcheckActivity;
import com.zenrovia.car.util.CarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class CarInfoTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens a list from its row, taps the row at position and hands the pick back. */
	private static void pick(Activity form, int row, int list, int position) throws Exception {
		click(form, row);
		// The form starts the list with startActivityForResult; the shadow records that request,
		// so the test can build the list screen from the same intent.
		ShadowActivity.IntentForResult req = shadowOf(form).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(Class.forName(req.intent.getComponent().getClassName())
				.asSubclass(Activity.class), req.intent).setup().get();
		ListView lv = (ListView) screen.findViewById(list);
		// The list's adapter is set asynchronously, so a row cannot be tapped until it exists.
		await(() -> lv.getAdapter() != null);
		// getView builds the row to click, and position is passed as both the position and the row
		// id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		assertTrue(screen.isFinishing());
		// Handing the list's result code and intent to the form runs its onActivityResult, and
		// idling then runs whatever that posted.
		shadowOf(form).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Types a province through the plate keyboard the screen shows from its select_kk button. */
	private static void province(Activity form, int key) throws Exception {
		click(form, R.id.select_kk);
		KeyboardView kv = (KeyboardView) form.findViewById(R.id.keyboard_view);
		assertEquals(View.VISIBLE, kv.getVisibility());
		// getOnKeyboardActionListener is protected, so reflection reaches the listener, and
		// calling onKey simulates a key press without the keyboard's layout. Key 26 gives 桂 in the
		// first test and key 0 gives 京 in the others.
		Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
		m.setAccessible(true);
		((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(key, new int[] { key });
	}

	/** A new account (password "secret") whose id is stored as the logged-in user. */
	private static int user(String mobile) {
		prefs(); // the server up
		// The server receives the MD5 of the password, a mask derived from the mobile number, and
		// an empty final field.
		int id = RaltalorApi.registerUser(mobile, CarUtils.md5("secret"), RaltalorApi.getMask(mobile), "");
		prefs().edit().putInt("userid", id).commit();
		return id;
	}

	@Test
	public void registerCarThroughTheListsAndPlateKeyboard() throws Exception {
		user("13900000001");
		// The "activity" extra set to SignUpActivity makes the form go on to LoginActivity after a
		// successful registration, as asserted below.
		CarInfoRegistActivity form = Robolectric.buildActivity(CarInfoRegistActivity.class,
				new Intent().putExtra("activity", "SignUpActivity")).setup().get();
		pick(form, R.id.relative_carbrand, R.id.carbrand_list, 0);
		pick(form, R.id.relative_carmodel, R.id.carmodel_list, 0);
		// The generation takes row 1 rather than row 0.
		pick(form, R.id.relative_cargeneration, R.id.cargeneration_list, 1);
		assertEquals("大众 速腾 2015款 1.6L 手动时尚型", text(form, R.id.carbrand_textview) + " "
				+ text(form, R.id.carmodel_textview) + " " + text(form, R.id.cargeneration_textview));
		province(form, 26);
		assertEquals("桂", text(form, R.id.select_kk));
		type(form, R.id.carnum_input, "A12345");
		click(form, R.id.commit_button);
		await(() -> "车辆信息注册成功".equals(toast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("桂A12345", prefs().getString("chepaino", ""));
		// carIndex follows the brand id: 6 here, 12 and 13 in later tests.
		assertEquals(6, prefs().getInt("carIndex", 0));
		int carid = prefs().getInt("carid", 0);
		assertTrue(carid > 0);

		prefs().edit().clear().commit(); // login reads the car back: ids, plate and catalogue names
		assertTrue(logIn("13900000001", "secret").isFinishing());
		assertEquals(carid, prefs().getInt("carid", 0));
		// Login must restore the style id of the car registered through the lists.
		assertEquals(60102, prefs().getInt("carstyleid", 0));
		assertEquals("桂A12345 大众 速腾 2015款 1.6L 手动时尚型", prefs().getString("chepaino", "") + " "
				+ prefs().getString("carbrand", "") + " " + prefs().getString("carseries", "") + " "
				+ prefs().getString("carstyle", ""));
	}

	@Test
	public void takenAndBadPlatesAreRefused() throws Exception {
		int id = user("13900000002");
		// The plate is registered straight through the API, so the form's identical plate must be
		// refused as taken. "1" is then refused for its format, and neither attempt stores a
		// carid.
		assertTrue(RaltalorApi.registerCarInfo(id, "京B54321", 6, 601, 60101) > 0);
		// With the brand, series and style ids already stored, the form can submit without the
		// lists.
		prefs().edit().putInt("carbrandid", 6).putInt("carseriesid", 601).putInt("carstyleid", 60101).commit();
		CarInfoRegistActivity form = Robolectric.setupActivity(CarInfoRegistActivity.class);
		province(form, 0);
		type(form, R.id.carnum_input, "B54321");
		click(form, R.id.commit_button);
		await(() -> "车牌号已存在".equals(toast()));
		type(form, R.id.carnum_input, "1");
		click(form, R.id.commit_button);
		await(() -> "车牌格式不正确".equals(toast()));
		assertEquals(0, prefs().getInt("carid", 0));
	}

	@Test
	public void storedCarIsCommittedWithoutPickingItAgain() throws Exception {
		user("13900000004");
		// Both the ids and the names are stored, so the form commits this car without any list
		// being opened.
		prefs().edit().putInt("carbrandid", 6).putInt("carseriesid", 601).putInt("carstyleid", 60101)
				.putString("carbrand", "大众").putString("carseries", "速腾").putString("carstyle", "2015款 1.4T 自动舒适型").commit();
		CarInfoRegistActivity form = Robolectric.setupActivity(CarInfoRegistActivity.class);
		province(form, 0);
		type(form, R.id.carnum_input, "D33333");
		click(form, R.id.commit_button);
		await(() -> "车辆信息注册成功".equals(toast()));
		assertTrue(prefs().getInt("carid", 0) > 0);
		assertEquals("京D33333 大众 6", prefs().getString("chepaino", "") + " " + prefs().getString("carbrand", "")
				+ " " + prefs().getInt("carIndex", 0));
	}

	@Test
	public void savedCarIsShownAndEditedThroughUpdateinfo() {
		int id = user("13900000003");
		RaltalorApi.registerCarInfo(id, "京C11111", 12, 1201, 120101);
		logIn("13900000003", "secret");
		CarinfoActivity a = Robolectric.setupActivity(CarinfoActivity.class);
		// The saved plate is split into its province, 京, and the remaining characters, C11111.
		assertEquals("丰田 卡罗拉 京 C11111", text(a, R.id.carbrand_textview) + " " + text(a, R.id.carmodel_textview)
				+ " " + text(a, R.id.select_kk) + " " + text(a, R.id.carnum_input));
		type(a, R.id.carnum_input, "C22222");
		// Only the characters after the province are changed; the province 京 is kept in the stored
		// plate.
		click(a, R.id.right_save_btn);
		await(() -> "更新成功".equals(toast()));
		assertEquals("京C22222", prefs().getString("chepaino", ""));
		assertEquals(12, prefs().getInt("carIndex", 0));
	}

	@Test
	public void modelAndGenerationListsCloseTheirDialogWhenTheCatalogueIsOutOfReach() {
		// every http request goes through a proxy that refuses it
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			CarModelListActivity models = Robolectric.buildActivity(CarModelListActivity.class,
					new Intent().putExtra("carbrandId", 6)).setup().get();
			CarGenerationListActivity generations = Robolectric.buildActivity(CarGenerationListActivity.class,
					new Intent().putExtra("carmodelId", 601)).setup().get();
			// On failure, both list screens must close their loading dialog and leave the list
			// without an adapter.
			await(() -> !models.loadingDialog.isShowing() && !generations.loadingDialog.isShowing());
			assertNull(models.listView.getAdapter());
			assertNull(generations.listView.getAdapter());
		} finally {
			ProxySelector.setDefault(normal);
		}
	}

	@Test
	public void carCheckFetchesTheSavedCarsBrandAndKeepsItsIndex() {
		// Only the brand id 13 is stored. The check screen must fetch the brand's name into
		// carbrand and set carIndex to the same id.
		prefs().edit().putInt("carbrandid", 13).commit();
		Robolectric.buildActivity(CarcheckActivity.class).setup();
		await(() -> "本田".equals(prefs().getString("carbrand", null)));
		assertEquals(13, prefs().getInt("carIndex", 0));
	}
}
