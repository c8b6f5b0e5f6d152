package com.zenrovia.car.ui.carinfo;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the loaded model names and closes the loading dialog. A null list (the load failed) leaves
 * the list empty.
 */
class ModelListHandler extends Handler {
	final CarModelListActivity activity;

	ModelListHandler(CarModelListActivity act) {
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// get list data
		activity.models = (List<CarModelBean>) msg.obj;

		if (activity.models != null) {
			LogUtil.logDebug("CarModelListActivity", "-----------------mCarModelList size:" + activity.models.size());

			// Row order follows models, so a click position selects the same bean.
			List<String> names = new ArrayList<String>();

			// add data
			for (int i = 0; i < activity.models.size(); i++) {
				LogUtil.logDebug("CarModelListActivity",
						"-----------------add data" + ((CarModelBean) (activity.models.get(i))).getModelName());
				names.add(((CarModelBean) (activity.models.get(i))).getModelName());
			}

			CarInfoListAdapter adapter = new CarInfoListAdapter(activity, names);
			activity.listView.setAdapter(adapter);
		}
		activity.loadingDialog.cancel();

	}
}
