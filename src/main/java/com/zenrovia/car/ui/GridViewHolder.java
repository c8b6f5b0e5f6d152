/*
 * Holds one home-grid cell's views and icon id so recycled cells skip view lookups.
 */
package com.zenrovia.car.ui;

import android.widget.ImageView;
import android.widget.TextView;

class GridViewHolder {
	ImageView iconView;
	TextView titleView;
	Integer iconRes;
	final CarlifeGridAdapter adapter;

    GridViewHolder(CarlifeGridAdapter adapter) {
		this.adapter = adapter;
	}

}
