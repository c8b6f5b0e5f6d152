/*
 * Caches a row's title view so recycled rows skip findViewById.
 */
package com.zenrovia.car.ui.carinfo;

import android.widget.TextView;

class ItemViewHolder{
	TextView titleView;
}
