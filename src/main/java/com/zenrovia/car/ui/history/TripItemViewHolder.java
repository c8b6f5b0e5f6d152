package com.zenrovia.car.ui.history;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.car.data.TripData;

/**
 * Caches the row's child views so recycled rows avoid lookups.
 */
class TripItemViewHolder{
	TripItemViewHolder(HistoryListAdapter adapter){
		this.adapter = adapter;
	}
	final HistoryListAdapter adapter;
	// The trip the row shows now; a late address for another trip is not written into it.
	TripData trip;
	
	TextView startAddressText;
	TextView startTimeText;
	TextView endTimeText;
	TextView endAddressText;
	TextView scoreText;
	TextView avgOilText;
	TextView mileageText;
	ImageView mapImage;
}
