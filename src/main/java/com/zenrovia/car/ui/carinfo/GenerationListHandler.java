package com.zenrovia.car.ui.carinfo;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the generation list from the loaded data and closes the loading dialog. A null list (the
 * load failed) leaves the list empty.
 */
class GenerationListHandler extends Handler {
	final CarGenerationListActivity activity;

	GenerationListHandler(CarGenerationListActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// get list data
		activity.generations = (List<CarGenerationBean>) msg.obj;

		if (activity.generations != null) {
			LogUtil.logDebug("CarModelListActivity", "-----------------mCarGenerationList size:"
					+ activity.generations.size());

			// Row order follows generations, so a click position maps to the same bean.
			List<String> names = new ArrayList<String>();

			// add data
			for (int i = 0; i < activity.generations.size(); i++) {
				LogUtil.logDebug("CarModelListActivity",
						"-----------------add data" + ((CarGenerationBean) (activity.generations.get(i))).getGenerationName());
				names.add(((CarGenerationBean) (activity.generations.get(i))).getGenerationName());
			}

			CarInfoListAdapter adapter = new CarInfoListAdapter(activity, names);
			activity.listView.setAdapter(adapter);
		}
		activity.loadingDialog.cancel();

	}
}
