/*
 * Backs the search screen's suggestion list with AddressItem rows. addItem drops any item whose
 * name, city and district all match one already held, so repeated suggestions appear once. getView
 * builds or reuses a row view through a ViewHolder tag and fills in the name and the city text.
 */
package com.zenrovia.car.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	/**
	 * Raw list that holds only AddressItem objects; getAddress and getView cast each entry back to
	 * that type.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private static final String TAG = null;
	private Context context;

	public AddressAdapter(Context context) {
		this.context = context;
		items = new ArrayList();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Linear scan with isSameAs, so each add costs O(n); an item is appended only when no held
	 * item matches, keeping first-seen order.
	 */
	public void addItem(AddressItem item) {
		LogUtil.logDebug(TAG, "add  address " + item);
		boolean contain = false;
		for (int i = 0; i < items.size(); i++) {
			AddressItem temp = (AddressItem) items.get(i);
			if (temp.isSameAs(item)) {
			    contain = true;
			    break;
			}
		}
		
		if (!contain) {
		    LogUtil.logDebug(TAG, "not contain start add " + item);
		    items.add(item);
		}
	}

	public AddressItem getAddress(int pos) {
		return (AddressItem) items.get(pos);
	}

	public void clear() {
		items.clear();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	/**
	 * The position doubles as the id, so ids are only stable until clear() or a new add changes
	 * the list.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		// A null view means there is nothing to recycle, so a row is inflated once and its child
		// views are cached in a ViewHolder tag; recycled rows reuse that tag and skip
		// findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.item_map_address, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.item_image);
			holder.nameView = (TextView) view.findViewById(R.id.item_textview);
			holder.cityView = (TextView) view
					.findViewById(R.id.item_city_textview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AddressItem item = (AddressItem) items.get(i);
		if (item.name != null && item.name.length() > 0) {
			holder.nameView.setText(item.name);
		}

		// City and district are joined with no separator, e.g. city "X" and district "Y" show as
		// "XY"; a null district leaves just the city.
		if (item.city != null) {
			String cityName = item.city;
			if (item.district != null) {
				cityName += item.district;
			}

			holder.cityView.setText(cityName);
		}
		return view;
	}
}
