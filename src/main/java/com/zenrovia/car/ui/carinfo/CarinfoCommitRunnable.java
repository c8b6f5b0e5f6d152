/*
 * Started on a new thread by commitCarInfo. It reads the user and car ids from preferences and
 * sends them, with the activity's plate and selection ids, through RaltalorApi.updateCarInfo, then
 * passes the returned code to onCommitResult.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.LogUtil;

class CarinfoCommitRunnable implements Runnable {
	final CarinfoActivity activity;
	
	CarinfoCommitRunnable(CarinfoActivity act) {
		this.activity = act;
	}
	
	public void run() {
		try {
			SharedPreferences perfs = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
			// update to server
			int result_id;
			// Missing ids default to 0 and are sent as they are.
			int userId = perfs.getInt("userid", 0);
			int carId = perfs.getInt("carid", 0);

			result_id = RaltalorApi.updateCarInfo(userId, carId, activity.plateNumber, 
					activity.carBrandId, activity.carSeriesId, activity.carStyleId);

			LogUtil.logDebug("commitCarInfoToNetwork result:" + result_id);
			
			activity.onCommitResult(result_id);
		} catch (Exception e) {
			// An exception skips onCommitResult, so no result toast appears.
			e.printStackTrace();
		}
	}

}
