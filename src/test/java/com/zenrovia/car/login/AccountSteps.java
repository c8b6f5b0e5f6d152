package com.zenrovia.car.login;

import static com.zenrovia.car.host.Steps.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zenrovia.car.R;
import com.zenrovia.stubs.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Steps the account and car tests share: the app's screens driven against the stub server. */
public class AccountSteps {

	public static SharedPreferences prefs() {
		// Started here so every step that reads preferences can also reach the server.
		Server.start();
		// Mode 0 is MODE_PRIVATE; the same file the app and TripTest use.
		return RuntimeEnvironment.getApplication().getSharedPreferences("raltalor.ini", 0);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the work the click posted before the next step.
		ShadowLooper.idleMainLooper();
	}

	public static String toast() {
		// Null when no toast has been shown.
		return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
	}

	/** The message of the dialog showing now, which is then confirmed; null when none shows. */
	public static String confirmDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) return null;
		// A dialog with no message gives "null".
		String message = String.valueOf(shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return message;
	}

	/** Fills the sign-up form, asks for the SMS code and sends it (or a wrong one) with the password. */
	public static SignUpActivity signUp(String mobile, String password, boolean rightCode) {
		// The old SMS code is removed so the wait below ends on the code sent for this sign-up.
		prefs().edit().remove("mask").commit();
		SignUpActivity a = Robolectric.setupActivity(SignUpActivity.class);
		type(a, R.id.account_input, mobile);
		click(a, R.id.yanzheng_button);
		await(() -> !prefs().getString("mask", "").isEmpty());
		// The SMS code is read from where the app stores it.
		type(a, R.id.yanzheng_edittext, rightCode ? prefs().getString("mask", "") : "000000x");
		type(a, R.id.password_edittext, password);
		type(a, R.id.password_edittext_again, password);
		// Counted before submitting so the wait ends on the toast this submit shows.
		int toasts = ShadowToast.shownToastCount();
		click(a, R.id.next_step);
		await(() -> ShadowToast.shownToastCount() > toasts);
		return a;
	}

	/** Logs in through the login screen; it finishes on success or shows a dialog. */
	public static LoginActivity logIn(String mobile, String password) {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		type(a, R.id.account_input, mobile);
		type(a, R.id.password_edittext, password);
		click(a, R.id.start_login);
		// && binds tighter: finished, or a dialog exists and is showing.
		await(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return a;
	}
}
