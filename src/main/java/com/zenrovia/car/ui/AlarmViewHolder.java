/*
 * Holds the two text views of one alarm row so a recycled row can be refilled without looking them
 * up again.
 */
package com.zenrovia.car.ui;

import android.widget.TextView;

import com.zenrovia.car.ui.views.AutoScrollTextView;

class AlarmViewHolder {
    private final AlarmList alarmList;

    AlarmViewHolder(AlarmList alarmList) {
	this.alarmList = alarmList;
    }

    AutoScrollTextView scrollText;
    TextView timeText;
}
