/*
 * Fills the home grid with icon-and-title cells taken by position from two parallel arrays,
 * recycling each inflated cell through a GridViewHolder kept in its tag, and gives every cell a
 * click listener that picks a screen from the cell's icon.
 */
package com.zenrovia.car.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.car.R;

class CarlifeGridAdapter extends BaseAdapter {

    public CarlifeGridAdapter(CarlifeActivity activity,Context con) {
		super();
		this.activity = activity;
		this.context = con;
	}

	private Integer[] icons = {
		R.drawable.home_car_check, R.drawable.home_ontime_yibiao,
		R.drawable.home_car_driveparser, R.drawable.home_drive_behivior,
		R.drawable.home_car_care,R.drawable.home_onekey_call};

	private Integer[] titles = {
			R.string.title_car_check,
			R.string.title_live_dashboards,
			R.string.title_drive_parser, R.string.title_driving_behavior,
			R.string.title_car_maintain, R.string.title_onekey_call };

	int selected = 0;
	Context context;
    final CarlifeActivity activity;

	@Override
	public int getCount() {
		// The count comes from titles only, so icons needs at least as many entries or getView
		// throws at icons[position].
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = contentView;
		GridViewHolder holder;
		// Only a new cell is inflated and given a holder; recycled cells read their holder back
		// from the tag.
		if (contentView == null) {
			view = inflater.inflate(R.layout.home_gridview_item, null);
			holder = new GridViewHolder(this);
			holder.iconView = (ImageView) view.findViewById(R.id.ItemImage);
			holder.titleView = (TextView) view.findViewById(R.id.ItemText);
			view.setTag(holder);
		} else {
			holder = (GridViewHolder) view.getTag();
		}
		// The click listener chooses its target from this drawable id, not from the position.
		holder.iconRes = icons[position];
		holder.iconView.setBackgroundResource(icons[position]);
		holder.titleView.setText(context.getString(titles[position]));
		view.setOnClickListener(new CarlifeGridClickListener(this));

		return view;
	}

}
