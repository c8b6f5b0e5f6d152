package com.zenrovia.car.ui.carinfo;

import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;

import java.util.List;

/**
 * Loads the models for activity.carBrandId on a worker thread.
 */
class ModelListLoader implements Runnable {
	final CarModelListActivity activity;

	ModelListLoader(CarModelListActivity act) {
		this.activity = act;
	}

	public void run() {
		try {
			List<CarModelBean> models = RaltalorApi.getCarSeries(activity.carBrandId);
			// A null result (a network or parse failure) sends an empty message, so the loading
			// dialog still closes. An exception sends no message.
			if (models != null) {
				Message msg = Message.obtain();
				msg.obj = models;

				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
