package com.zenrovia.car.ui.carinfo;

import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;

import java.util.List;

/**
 * Loads the generations for activity.carModelId on a worker thread.
 */
class GenerationListLoader implements Runnable {
	final CarGenerationListActivity activity;

	GenerationListLoader(CarGenerationListActivity act) {
		this.activity = act;
	}

	public void run() {
		try {
			List<CarGenerationBean> generations = RaltalorApi.getCarStyles(activity.carModelId);
			// A null result (a network or parse failure) sends an empty message, so the loading
			// dialog still closes. An exception sends no message.
			if (generations != null) {
				Message msg = Message.obtain();
				msg.obj = generations;

				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
