/*
 * Reads the user id from preferences, defaulting to 0, and registers the activity's plate and
 * brand, model and generation ids through RaltalorApi.registerCarInfo. The returned code goes to
 * the activity's handler as a message.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.LogUtil;

class RegistCommitRunnable implements Runnable {
	final CarInfoRegistActivity activity;
	
	RegistCommitRunnable(CarInfoRegistActivity act) {
		this.activity = act;
	}
	
	public void run() {
		try{
	       	SharedPreferences prefs = activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
	   		int userId = prefs.getInt("userid", 0);
	   		
	   		int result = RaltalorApi.registerCarInfo(userId, activity.plateNumber, 
	   				activity.brandId, activity.modelId, activity.generationId);
	   		LogUtil.logDebug("commitCarInfoToNetwork result:" + result);
	   		
        	Message msg = Message.obtain();
            // RegistHandler routes what 17 to handleCarInfoResult, with the code in arg1; an
            // exception sends no message.
            msg.what = 17;
            msg.arg1 = result;
            activity.handler.sendMessage(msg);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
