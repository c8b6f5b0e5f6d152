/*
 * Applies background results to the history screen on the handler's thread. Message 1 redraws the
 * list, 2 installs a loaded trip list and its totals, and 3 shows the computed totals.
 */
package com.zenrovia.car.ui.history;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.data.TripData;
import com.zenrovia.car.util.CarUtils;

import java.util.List;

class HistoryMessageHandler extends Handler {
	final HistoryActivity activity;

	HistoryMessageHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 2:
			List<TripData> trips = (List<TripData>) msg.obj;
			// A null or empty list leaves the date label and the current rows unchanged.
			if (trips != null) {
				if (trips.size() > 0) {
					activity.dateTv.setText(activity.currentDate);
					activity.adapter.setTrips(trips);
					activity.adapter.notifyDataSetChanged();
					activity.computeTotals(trips);
				}
			}
			break;
		case 3:
			// Each figure shows one decimal place; total time goes through
			// CarUtils.formatDuration.
			activity.totalMileText.setText(String.format("%.1f", activity.totalMileage));
			activity.totalTimeText.setText(CarUtils.formatDuration(activity.totalTime));
			activity.totalOilText.setText(String.format("%.1f", activity.totalOil));
			activity.averageOilText.setText(String.format("%.1f", activity.averageOil));
			break;
		}
	}
}
