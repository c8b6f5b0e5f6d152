/*
 * Receives the loaded brand list and stores it on the activity, where BrandItemClickListener later
 * indexes it. It builds a list of brand names in the same order, shows them through a new
 * CarInfoListAdapter and always cancels the loading dialog at the end.
 */
package com.zenrovia.car.ui.carinfo;

import android.os.Handler;
import android.os.Message;

import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

class BrandListHandler extends Handler {
	final CarBrandListActivity activity;
	BrandListHandler(CarBrandListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// get list data
		activity.brands = (List<CarBrandBean>) msg.obj;

		// A null list (the load failed) leaves the list empty; the loading dialog closes either way.
		if (activity.brands != null) {
            LogUtil.logDebug("CarBrandListActivity",
            		"-----------------mCarBrandList size:" + activity.brands.size());
       
            // Names are added by index, so row i shows brands.get(i). The click listener relies on
            // that match when it returns a row's bean.
            List<String>  names = new ArrayList<String>();
            
            // add data
            for (int i=0; i<activity.brands.size(); i++){
            	LogUtil.logDebug("CarBrandListActivity",
                "-----------------add data" + ((CarBrandBean)(activity.brands.get(i))).getBrandName());
            	names.add(((CarBrandBean)(activity.brands.get(i))).getBrandName());
            }
      
            CarInfoListAdapter adapter = new CarInfoListAdapter(activity, names);
    		activity.listView.setAdapter(adapter);
		}
		activity.loadingDialog.cancel();
		
	}
}
