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
			// A null result or a failure sends no message.
			if (generations != null) {
				Message msg = Message.obtain();
				msg.obj = generations;

				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
