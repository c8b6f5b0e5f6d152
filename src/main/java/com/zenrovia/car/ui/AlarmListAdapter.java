/*
 * Feeds the shared CarDataParser.dataRecords list into a list view, one row per record. Count,
 * item and row view all read that static list by position, so the rows show whatever the parser
 * holds when the list asks. getView recycles row views by keeping an AlarmViewHolder in each
 * view's tag.
 */
package com.zenrovia.car.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.TripEvent;
import com.zenrovia.car.ui.views.AutoScrollTextView;

/*
 * 列表显示车辆警告信息
 */
class AlarmListAdapter extends BaseAdapter {

	/**
	 * Taken from the AlarmList activity once, in the constructor, and reused for every new row.
	 */
	private LayoutInflater inflater;

	final AlarmList alarmList;

	public AlarmListAdapter(AlarmList alarmList) { // 构造函数
		this.alarmList = alarmList;
		inflater = this.alarmList.getLayoutInflater();
	}

	@Override
	public int getCount() { // 返回数据项的数目
		return CarDataParser.dataRecords.size();
	}

	@Override
	public Object getItem(int position) { // 返回一个表示position位置上的数据项对象
		return CarDataParser.dataRecords.get(position);
	}

	/**
	 * Row ids are the positions themselves, so a row's id changes when records are added or
	 * removed before it.
	 */
	@Override
	public long getItemId(int position) {
		// 返回position位置上数据项的行Id
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 为视图设置相应的显示数据
		AlarmViewHolder holder = null;
		// 首先判断convertView是否为空，如果不为空，则可以复用该convertView
		// 如果为空，再去通过LayoutInflater去加载一个布局文件
		if (convertView == null) {
			// With a null root, the item layout's own root layout params are not resolved against
			// the parent at inflate time.
			convertView = inflater.inflate(R.layout.listview_alarmdata_item,
					null);
			holder = new AlarmViewHolder(this.alarmList);
			holder.scrollText = (AutoScrollTextView) convertView
					.findViewById(R.id.scroll_textview);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.time_textview);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder in its tag, so the two findViewById
			// lookups are not repeated.
			holder = (AlarmViewHolder) convertView.getTag();
		}
		// The scrolling text shows the description and the time field shows the time.
		TripEvent event = (TripEvent) CarDataParser.dataRecords.get(position);
		holder.scrollText.setText(event.description);
		holder.timeText.setText(event.time);
		return convertView;
	}
}
