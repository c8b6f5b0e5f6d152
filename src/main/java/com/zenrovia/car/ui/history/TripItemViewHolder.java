package com.zenrovia.car.ui.history;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so recycled rows avoid lookups.
 */
class TripItemViewHolder{
	TripItemViewHolder(HistoryListAdapter adapter){
		this.adapter = adapter;
	}
	final HistoryListAdapter adapter;
	
	TextView startAddressText;
	TextView startTimeText;
	TextView endTimeText;
	TextView endAddressText;
	TextView scoreText;
	TextView avgOilText;
	TextView mileageText;
	ImageView mapImage;
}
