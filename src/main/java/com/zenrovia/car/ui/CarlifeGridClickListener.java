/*
 * Opens the screen for the tapped home-grid cell, which is identified by the drawable id that
 * CarlifeGridAdapter stored in the cell's GridViewHolder tag. The check, live-dashboard and
 * drive-parser cells start CarcheckActivity, YibiaoActivity and HistoryActivity with the adapter's
 * context; the other three cells only write a debug log.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.view.View;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.history.HistoryActivity;
import com.zenrovia.car.util.LogUtil;

class CarlifeGridClickListener implements View.OnClickListener {
	final CarlifeGridAdapter adapter;

    CarlifeGridClickListener(CarlifeGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// getView sets this tag on every cell and fills iconRes before it attaches this listener,
		// so the cast and the switch see a filled holder.
		GridViewHolder holder = (GridViewHolder) v.getTag();
		switch (holder.iconRes) {
		case R.drawable.home_car_check:
			LogUtil.logDebug("CarlifeActivity", "+++++click car check");
			Intent intent = new Intent( adapter.context,
					CarcheckActivity.class);
			adapter.activity.startActivity(intent);
			break;
		case R.drawable.home_ontime_yibiao:
			LogUtil.logDebug("CarlifeActivity",
					"+++++click ontime yibiao");
			Intent yibiaoIntent = new Intent( adapter.context,YibiaoActivity.class);
			adapter.activity.startActivity(yibiaoIntent);
			break;
		case R.drawable.home_car_driveparser:
			LogUtil.logDebug("CarlifeActivity",
					"+++++click car drive parser:");
			Intent historyIntent = new Intent( adapter.context,HistoryActivity.class);
			adapter.activity.startActivity(historyIntent);
			break;
		case R.drawable.home_drive_behivior:
			LogUtil.logDebug("CarlifeActivity",
					"+++++click drive behivior");
			break;
		case R.drawable.home_car_care:
			LogUtil.logDebug("CarlifeActivity", "+++++click car care");
			break;
		case R.drawable.home_onekey_call:
			LogUtil.logDebug("CarlifeActivity", "+++++click onekey call");
			break;
		default:
			break;
		}
	}

}
