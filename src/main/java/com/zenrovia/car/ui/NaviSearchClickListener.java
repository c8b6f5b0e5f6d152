/*
 * Opens SearchActivity with the car location attached under "carloc" when a position fix is
 * present; otherwise it shows a short toast asking the user to get a new GPS fix.
 */
package com.zenrovia.car.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenrovia.car.map.SearchActivity;
import com.zenrovia.car.util.DialogUtils;

class NaviSearchClickListener implements View.OnClickListener {

	final NaviActivity activity;
	
	NaviSearchClickListener(NaviActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		//如果没有定位当前位置则提示
		if(activity.carLocation.getLatitude() > 0.0 && activity.carLocation.getLongitude() > 0.0) {
			// A fix counts only when both latitude and longitude are above 0.0; a value at or
			// below zero in either one takes the toast branch instead.
			Intent intent = new Intent(view.getContext(), SearchActivity.class);
			Bundle bundle = new Bundle();
			if (activity.carLocation != null) {
				bundle.putSerializable("carloc", activity.carLocation);
			}
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else{
			DialogUtils.showToast(activity, "GPS定位失败，请到开阔地带，重新定位", Toast.LENGTH_SHORT);
		}
	}

}
