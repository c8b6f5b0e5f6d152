/*
 * Opens the full trip map from a row's thumbnail, passing the trip as a serializable extra under
 * TRIPDATA, or shows a toast when the trip has no point list.
 */
package com.zenrovia.car.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenrovia.car.R;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.util.DialogUtils;

class TripMapOpenListener implements View.OnClickListener {
	final HistoryListAdapter adapter;

	TripMapOpenListener(HistoryListAdapter adapter, TripData trip) {
		this.adapter = adapter;
		this.trip = trip;
	}

	private final TripData trip;

	public void onClick(View v) {
		// Only null counts as missing here, so an empty point list still opens the map.
		if (trip.points != null) {
			Intent intent = new Intent(adapter.context, TripMapActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TRIPDATA", trip);
			intent.putExtras(bundle);
			adapter.context.startActivity(intent);
		} else {
			DialogUtils.showToastByResId(adapter.context, R.string.toast_not_gps_data, Toast.LENGTH_LONG);
		}
	}
}
