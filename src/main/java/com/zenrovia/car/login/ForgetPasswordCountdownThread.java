/*
 * Background thread that fetches a mask for the account and saves it under "mask" in the private
 * "raltalor.ini" preferences. It then runs a 120-second countdown, posting one what=3 tick each
 * second and a final what=4 message to the activity's handler.
 */
package com.zenrovia.car.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;

class ForgetPasswordCountdownThread extends Thread {

	private final String account;
	final ForgetPasswordActivity activity;

	ForgetPasswordCountdownThread(ForgetPasswordActivity activity, final String account) {
		super();
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void run() {
		// getMask runs before the first sleep, so the countdown starts only after this call
		// returns.
		String mask = RaltalorApi.getMask(account);
		SharedPreferences.Editor editor = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
		editor.putString("mask", mask);
		editor.commit();
		int count = 0;
		while (++count <= 120) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				Message message = Message.obtain();
				message.what = 3;
				// count runs from 1 to 120, so arg1 goes from 119 down to 0; the finally block
				// posts a tick even when the sleep is interrupted.
				message.arg1 = 120 - count;
				activity.handler.sendMessage(message);

			}

		}
		Message endMessage = Message.obtain();
		endMessage.what = 4;
		activity.handler.sendMessage(endMessage);
	}

}
