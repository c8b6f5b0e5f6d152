package com.zenrovia.car.ui.carinfo;

import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;

import java.util.List;

/**
 * Fetches brands on a worker thread and sends them to the activity's handler.
 */
class BrandListLoader implements Runnable {
	final CarBrandListActivity activity;
	BrandListLoader(CarBrandListActivity act) {
		this.activity = act;
	}
	
	public void run() {
		try{
        	List<CarBrandBean> brands = RaltalorApi.getCarBrands();
        	// A null result (a network or parse failure) sends an empty message, so the loading
        	// dialog still closes. On an exception, no message is sent.
        	if (brands != null) {
        		Message msg = Message.obtain();
        		msg.obj = brands;
        		
        		activity.handler.sendMessage(msg);
        	} else {
        		activity.handler.sendEmptyMessage(0);
        	}
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
