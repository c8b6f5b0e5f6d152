/*
 * Item click listener tied to the AlarmList it is created with; clicks on adapter view items
 * arrive at onItemClick.
 */
package com.zenrovia.car.ui;

import android.view.View;
import android.widget.AdapterView;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {

	final AlarmList list;
	
	AlarmItemClickListener(AlarmList list){
		this.list = list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
