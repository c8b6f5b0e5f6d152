/*
 * Drives sign-up, login, password reset and change, the profile and the settings tab end to end
 * against the stub server, checking toasts, dialogs, started screens and saved preferences. Before
 * each test a default response cache is installed that records every URI the JDK HTTP client asks
 * for and fails the request while offline is set; after the test it is removed again. The tab
 * shadows in the Config let the home screen's real TabHost build its settings tab.
 */
package com.zenrovia.car.login;

import static com.zenrovia.car.host.Steps.await;
import static com.zenrovia.car.login.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.host.RealTabActivity;
import com.zenrovia.car.host.RealTabHost;
import com.zenrovia.car.host.RealTabSpec;
import com.zenrovia.car.host.TabChildManager;
import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.ui.HomeActivity;
import com.zenrovia.car.ui.ModifyPasswordActivity;
import com.zenrovia.car.ui.ProfileActivity;
import com.zenrovia.car.ui.about.AboutActivity;
import com.zenrovia.car.ui.carinfo.CarInfoRegistActivity;
import com.zenrovia.car.ui.carinfo.CarinfoActivity;
import com.zenrovia.car.util.CarUtils;

import java.io.UncheckedIOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ConnectException;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabSpec.class, RealTabActivity.class, TabChildManager.class })
public class AccountTest {
	// Written from the HTTP client's threads while the test thread reads it, hence a thread-safe
	// list; offline is volatile for the same reason.
	private final List<URI> requests = new CopyOnWriteArrayList<URI>();
	private volatile boolean offline;

	/** Sees each address the app's HTTP client asks for (the JDK asks the response cache first); offline, fails it. */
	@Before
	public void watchRequests() {
		// get is consulted before each request; returning null lets the request go on to the
		// network with its URI recorded.
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				// This override declares no IOException, so the connect failure is wrapped
				// unchecked; the offline test expects the app to treat it as a network failure.
				if (offline) throw new UncheckedIOException(new ConnectException("no network"));
				requests.add(uri);
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection connection) {
				return null;
			}
		});
	}

	@After
	public void stopWatching() {
		// The default cache is process-wide; clearing it keeps later tests from being recorded or
		// failed by this one.
		ResponseCache.setDefault(null);
	}

	// Class name of the next intent the activity started; throws NullPointerException when it
	// started none.
	private static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signUpWithSmsCodeThenLogIn() throws Exception {
		SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
		assertTrue(((CheckBox) signUp.findViewById(R.id.statement_checkBox)).isChecked());
		click(signUp, R.id.privacy_policy_textview);
		Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
				shadowOf(signUp).getNextStartedActivity()).setup().get();
		assertEquals("file:///android_asset/privacypolicy_cn.html",
				shadowOf((WebView) policy.findViewById(R.id.webview_privacypolicy)).getLastLoadedUrl());
		// Opening the asset shows the page handed to the WebView exists among the app's assets.
		policy.getAssets().open("privacypolicy_cn.html").close();
		type(signUp, R.id.account_input, "13800000001");
		click(signUp, R.id.yanzheng_button);
		Button resend = (Button) signUp.findViewById(R.id.yanzheng_button);
		// Right after the code request the button shows a countdown of seconds from 120; the wait
		// below sees it tick once to 119.
		assertEquals("120", resend.getText().toString());
		await(() -> !"120".equals(resend.getText().toString()));
		assertEquals("119", resend.getText().toString()); // seconds that remain

		// A fresh sign-up of the same number; signUp reads the right code from the mask preference
		// filled once the code request returns.
		signUp = signUp("13800000001", "secret1", true);
		assertEquals(signUp.getString(R.string.register_successed), toast());
		Intent car = shadowOf(signUp).getNextStartedActivity();
		assertEquals(CarInfoRegistActivity.class.getName(), car.getComponent().getClassName());
		assertEquals("SignUpActivity", car.getStringExtra("activity"));
		assertEquals("13800000001", prefs().getString("mobil", ""));

		// Cleared first, so the values checked below come from the login reply, not from the
		// sign-up.
		prefs().edit().clear().commit();
		LoginActivity login = logIn("13800000001", "secret1");
		assertTrue(login.isFinishing());
		assertEquals(HomeActivity.class.getName(), next(login));
		assertEquals(1, prefs().getInt("first_run", 0));
		assertTrue(prefs().getInt("userid", 0) > 0);
		assertEquals("13800000001", prefs().getString("mobil", ""));
		// A new account has no car: carid 0 and an empty plate string.
		assertEquals(0, prefs().getInt("carid", -1));
		assertEquals("", prefs().getString("chepaino", null));
	}

	@Test
	public void signUpRefusesWrongCodeAndKnownNumber() {
		// The wrong code "000000x" is refused; then the number signs up, and a further sign-up
		// with it is refused as already known.
		SignUpActivity a = signUp("13800000002", "secret2", false);
		assertEquals(a.getString(R.string.mask_is_error), toast());
		signUp("13800000002", "secret2", true);
		a = signUp("13800000002", "other", true);
		assertEquals(a.getString(R.string.phone_num_has_exist), toast());
	}

	@Test
	public void wrongPasswordAndUnknownNumberAreRefused() {
		signUp("13800000003", "secret3", true);
		LoginActivity a = logIn("13800000003", "wrong");
		// confirmDialog returns the message and confirms it, so the next login starts with no
		// dialog showing.
		assertEquals(a.getString(R.string.login_password_wrong), confirmDialog());
		a = logIn("13800000099", "secret3");
		assertEquals(a.getString(R.string.login_account_noexist), confirmDialog());
		// No failed login wrote first_run, unlike the 1 a successful one saves.
		assertEquals(0, prefs().getInt("first_run", 0));
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		signUp("13800000004", "old", true);
		// Removed so the wait below sees only the code of this reset request, not the one signUp
		// left.
		prefs().edit().remove("mask").commit();
		ForgetPasswordActivity a = Robolectric.setupActivity(ForgetPasswordActivity.class);
		type(a, R.id.account_input, "13800000004");
		click(a, R.id.yanzheng_button);
		await(() -> !prefs().getString("mask", "").isEmpty());
		type(a, R.id.yanzheng_edittext, prefs().getString("mask", ""));
		type(a, R.id.password_edittext, "new4");
		type(a, R.id.password_edittext_again, "new4");
		click(a, R.id.commit_ok);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// kept as a salted hash, not as the MD5 the server is sent
		assertTrue(prefs().getString("mdpsw", "").matches("[0-9a-f]{32}:[0-9a-f]{64}"));
		// Confirming the dialog's question closes the reset screen.
		assertEquals("是否需要跳转到登录界面？", confirmDialog());
		assertTrue(a.isFinishing());
		assertTrue(logIn("13800000004", "new4").isFinishing());
	}

	@Test
	public void passwordIsChangedFromTheProfile() {
		signUp("13800000005", "old", true);
		logIn("13800000005", "old");
		// The stored hash before the change; it must differ afterwards.
		String kept = prefs().getString("mdpsw", "");
		ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
		click(profile, R.id.relative_modify_password);
		ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		type(a, R.id.new_password, "new5");
		click(a, R.id.modify_password_commit);
		// Confirms the change prompt; the success toast comes later with the request's reply,
		// hence the wait.
		confirmDialog();
		await(() -> "密码修改成功".equals(toast()));
		assertNotEquals(kept, prefs().getString("mdpsw", ""));
		assertTrue(logIn("13800000005", "new5").isFinishing());
	}

	@Test
	public void passwordsGoOnlyOverHttps() {
		// prefs() starts the stub server the API calls go to.
		prefs();
		String md5 = CarUtils.md5("secret7");
		RaltalorApi.registerUser("13800000007", md5, "000000", "");
		RaltalorApi.userLogin("13800000007", md5);
		RaltalorApi.updatePasswordByMobile("13800000007", md5);
		RaltalorApi.updatePasswordByUserId("1", md5);
		// One recorded URI per call: each of the four requests passes the cache hook once.
		assertEquals(4, requests.size());
		for (URI u : requests)
			assertEquals(u.toString(), "https", u.getScheme());
	}

	@Test
	public void withoutNetworkRegisteringLoginAndPasswordChangesFail() {
		// From here each request fails in the cache hook, so each API call returns 0 and the login
		// shows the network error.
		offline = true;
		String md5 = CarUtils.md5("secret8");
		assertEquals(0, RaltalorApi.registerUser("13800000008", md5, "000000", ""));
		assertEquals(0, RaltalorApi.updatePasswordByMobile("13800000008", md5));
		assertEquals(0, RaltalorApi.updatePasswordByUserId("1", md5));
		LoginActivity login = logIn("13800000008", "secret8");
		assertEquals(login.getString(R.string.network_error), confirmDialog());
	}

	@Test
	public void profileShowsTheAccountAndLogOutReturnsToLogin() {
		signUp("13800000006", "secret6", true);
		logIn("13800000006", "secret6");
		// Seeds carbrand so the logout check also covers a key an account without a car leaves
		// unset.
		prefs().edit().putString("carbrand", "大众").commit(); // as a login with a car saves it
		ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
		assertEquals("13800000006", ((TextView) profile.findViewById(R.id.textView_account_value)).getText().toString());
		click(profile, R.id.exit_login);
		assertEquals(LoginActivity.class.getName(), next(profile));
		// Logout removes each of these keys outright, not only blanks them.
		for (String key : new String[] { "first_run", "userid", "mobil", "carid", "chepaino", "carbrand", "tboxid" })
			assertTrue(key, !prefs().contains(key));
	}

	@Test
	public void settingsTabRowsOpenTheirScreens() {
		// Runs on the real TabHost through the Config shadows; clicking the tab's radio button
		// makes TabChildManager build the settings activity.
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		((RadioButton) home.findViewById(R.id.home_tab_setting)).performClick();
		// The settings child, read back from TabChildManager's current field.
		Activity setting = home.getLocalActivityManager().getCurrentActivity();
		click(setting, R.id.relative_myprofile);
		assertEquals(ProfileActivity.class.getName(), next(setting));
		// Each click queues one intent and next() takes it off the queue, so each check sees the
		// screen of the click before it.
		click(setting, R.id.relative_car_infomation);
		assertEquals(CarinfoActivity.class.getName(), next(setting));
		click(setting, R.id.relative_about);
		assertEquals(AboutActivity.class.getName(), next(setting));
	}
}
