/*
 * Opens the drive score screen for a tapped trip row, passing the trip as a serializable extra
 * under the key TRIPDATA.
 */
package com.zenrovia.car.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrovia.car.data.TripData;
import com.zenrovia.car.util.LogUtil;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.logDebug("HistoryActivity", "onItemClick ------------position" + position);
		TripData td = null;
		try {
			// Position 0 is the pull-to-refresh header: positions 0 and 1 map to item 0, and
			// position 2 maps to item 1.
			td = (TripData) activity.adapter.getItem(position > 1 ? position - 1 : 0);

		} catch (Exception e) {
			// If the lookup throws, for example for an index past the end of the list, the error
			// is only logged and td stays null, so the screen still starts with a null extra.
			LogUtil.logError("HistoryActivity", e.toString());
		}
		Intent it = new Intent(activity, DriveScoreActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TRIPDATA", td);
		it.putExtras(bundle);
		activity.startActivity(it);
	}
}
