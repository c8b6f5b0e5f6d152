/*
 * month starts at the current date and is pinned to day 1. showMonth turns it into a grid of seven
 * week-day names, then blank cells up to the first weekday, then the day numbers, and it records
 * where day 1 sits. The arrow buttons move month by one and redraw the grid. A click on a day cell
 * maps its grid position back to a day number and returns that date with RESULT_OK.
 */
package com.zenrovia.car.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.CarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A month of days to pick from, starting at the current month; the picked day goes back to the
 * caller as the extra "date" (yyyy-MM-dd).
 */
public class CalendarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final Calendar month = Calendar.getInstance();
	private TextView monthText;
	private GridView grid;
	/** Grid position of the month's first day, after the week-day names and the blank cells. */
	private int firstDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		// Day 1 makes DAY_OF_WEEK give the weekday of the month's first day. It also keeps
		// add(MONTH) from clamping a late day, such as the 31st, into a shorter month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		monthText = (TextView) findViewById(R.id.calendar_month_tv);
		grid = (GridView) findViewById(R.id.calendar_grid);
		grid.setOnItemClickListener(this);
		findViewById(R.id.calendar_previous_month).setOnClickListener(this);
		findViewById(R.id.calendar_next_month).setOnClickListener(this);
		showMonth();
	}

	private void showMonth() {
		monthText.setText(String.format("%d年%d月", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
		List<String> cells = new ArrayList<String>(Arrays.asList("日", "一", "二", "三", "四", "五", "六"));
		// Calendar.SUNDAY is 1, so a month starting on Sunday gives 7 and one starting on
		// Wednesday (4) gives 10. Positions 7 to 9 are then blank, and day 1 falls in column 3,
		// under "三".
		firstDay = cells.size() + month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		while (cells.size() < firstDay) {
			cells.add("");
		}
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			cells.add(String.valueOf(day));
		}
		grid.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_day, cells));
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the next button goes back one month, so only the previous and next
		// buttons may use this listener.
		month.add(Calendar.MONTH, v.getId() == R.id.calendar_next_month ? 1 : -1);
		showMonth();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions below firstDay hold week-day names or blanks, so they return no date.
		if (position < firstDay) {
			return;
		}
		// With firstDay 10, position 14 gives day 5. MONTH is 0-based, hence the +1.
		String date = CarUtils.formatDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1,
				position - firstDay + 1);
		setResult(RESULT_OK, new Intent().putExtra("date", date));
		finish();
	}
}
