/*
 * Caches one suggestion row's child views so that AddressAdapter can reuse recycled rows.
 */
package com.zenrovia.car.map;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView nameView;
	TextView cityView;
}
