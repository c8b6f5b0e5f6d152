/*
 * Backs a ListView with a list of display strings, one row per string. It inflates carinfo_item
 * rows and reuses recycled rows through an ItemViewHolder kept in each row's tag.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

import java.util.List;

public class CarInfoListAdapter extends BaseAdapter {

	private List infoLists;
	private LayoutInflater mInflater;

	public CarInfoListAdapter(Context context, List<String> list) {
		this.infoLists = list;
		this.mInflater = LayoutInflater.from(context);
		LogUtil.logDebug("CarInfoListAdapter", "mInfoLists size:" + infoLists.size());
	}

	public int getCount() {
		return this.infoLists.size();
	}

	public Object getItem(int position) {
		return this.infoLists.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the id, so click listeners get the same value in position
		// and id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.logDebug("CarInfoListAdapter", "++++++++++++++getView+++++++++");
		ItemViewHolder itemViewHolder = null;
		// if convertView is null, create new View
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.carinfo_item, null);

			// Only a newly inflated row gets a holder; recycled rows read theirs back from the
			// tag.
			itemViewHolder = new ItemViewHolder();
			itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.carinfo_title);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		String carinfoName = (String) (this.infoLists.get(position));
		LogUtil.logDebug("CarInfoListAdapter", "carinfoName data:" + carinfoName);
		// A null or empty name skips setText, so the row view keeps whatever text it already had.
		if (carinfoName != null && carinfoName.length() > 0) {
			itemViewHolder.titleView.setText(carinfoName);
		}

		return convertView;
	}

}
