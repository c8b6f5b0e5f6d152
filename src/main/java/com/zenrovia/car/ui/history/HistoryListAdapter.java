/*
 * Feeds trip rows to the history list; each row shows start and end address, times, score, average
 * fuel use, mileage and a route thumbnail. A missing address is looked up through ReverseGeocoder
 * with a callback that stores the result. A missing thumbnail is fetched by a
 * TripMapThumbnailThread, which saves the image and posts message 1 to the handler given here. Row
 * views are reused through a TripItemViewHolder kept in the view tag, and getCount reports zero
 * until setTrips supplies a list.
 */
package com.zenrovia.car.ui.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.data.TripData;
import com.zenrovia.car.map.ReverseGeocoder;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

	
	Context context = null;
	private List trips = null;

	/**
	 * Replaces the list. The previous list has each trip's points cleared and set to null and is
	 * then emptied in place, so any other reference to that old list or its trips sees them empty.
	 */
	public void setTrips(List trips) {
		if (this.trips != null) {
			if (this.trips.size() > 0) {
				for (int i = 0; i < this.trips.size(); i++) {
					if (((TripData) this.trips.get(i)).points != null) {
						((TripData) this.trips.get(i)).points.clear();
						((TripData) this.trips.get(i)).points = null;
					}
				}
			}
			this.trips.clear();
			this.trips = null;
		}
		this.trips = trips;
	}

	/**
	 * Reads saved thumbnails from the map image directory on each call; it keeps no bitmaps in
	 * memory.
	 */
	private TripImageCache imageCache = null;
	/**
	 * Receives message 1 from each thumbnail thread once its image is saved.
	 */
	private Handler handler;

	public HistoryListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		imageCache = new TripImageCache();
	}

	@Override
	public int getCount() {
		return (trips != null) ? trips.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object listItem = null;
		if (trips != null) {
			LogUtil.logDebug(tag, "Listdata size :" + trips.size() + " position=" + position);
			// An out-of-range position throws here; HistoryItemClickListener catches that.
			listItem = trips.get(position);
		}
		return listItem;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	String tag = "HistoryListAdapter";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.logDebug(tag, "+++++++++++oh my God getview+++++++++++++");
		TripItemViewHolder holder;
		// A new row is inflated only when no recycled view is offered, and the holder is stored as
		// the tag so that reuse skips the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.drive_history_item, null);
			holder = new TripItemViewHolder(this);

			holder.startAddressText = (TextView) convertView.findViewById(R.id.drivehistory_item_start_address_tv);
			holder.startTimeText = (TextView) convertView.findViewById(R.id.drivehistory_item_start_time_tv);
			holder.endTimeText = (TextView) convertView.findViewById(R.id.drivehistory_item_end_time_tv);
			holder.endAddressText = (TextView) convertView.findViewById(R.id.drivehistory_item_end_address_tv);
			holder.scoreText = (TextView) convertView.findViewById(R.id.drive_score_tv);
			holder.avgOilText = (TextView) convertView.findViewById(R.id.average_peroil_tv);
			holder.mileageText = (TextView) convertView.findViewById(R.id.drive_licheng_tv);
			holder.mapImage = (ImageView) convertView.findViewById(R.id.route_item_map_iv);
			convertView.setTag(holder);
		} else {
			holder = (TripItemViewHolder) convertView.getTag();
		}

		TripData trip = (TripData) trips.get(position);
		holder.trip = trip;
		if (!CarUtils.isEmpty(trip.startAddress)) {
			holder.startAddressText.setText(trip.startAddress);
		} else {
			// With points, the address is resolved asynchronously and stored in the database; with
			// none (null or empty) it shows as unknown.
			if (trip.points != null) {
				if (trip.points.size() > 0) {
					new ReverseGeocoder(trip.points.get(0).getLatitude(), trip.points.get(0).getLongitude()).resolve(new StartAddressCallback(this,holder,trip));
				} else {
					holder.startAddressText.setText(R.string.unknow_address);
				}
			} else {
				holder.startAddressText.setText(R.string.unknow_address);
			}
		}
		holder.startTimeText.setText(CarUtils.getFirstTwoSegments(trip.startTime));
		holder.endTimeText.setText(CarUtils.getFirstTwoSegments(trip.endTime));

		if (!CarUtils.isEmpty(trip.endAddress)) {
			holder.endAddressText.setText(trip.endAddress);
		} else {
			if (trip.points != null) {
				int epidx = trip.points.size();
				if(epidx>0){
					// Both coordinates come from the last point, because epidx minus one and the
					// pre-decremented epidx are the same index.
					new ReverseGeocoder(trip.points.get(epidx-1).getLatitude(), trip.points.get(--epidx).getLongitude()).resolve(new EndAddressCallback(this,holder,trip));
				} else {
					holder.endAddressText.setText(R.string.unknow_address);
				}
			} else {
				holder.endAddressText.setText(R.string.unknow_address);
			}
		}
		holder.scoreText.setText(String.valueOf(trip.driveScore));
		// One decimal place in the default locale, so 7.46 shows as 7.5.
		holder.avgOilText.setText(String.format("%.1f", trip.avagePerOil));

		holder.mileageText.setText(String.valueOf(trip.countMil));

		// Built the same way as in TripMapThumbnailThread, so the PNG that thread saves is the one
		// found here on a later call.
		String imageFileName = trip.date + "&" + trip.startTime + ".png";

		Bitmap bitmap = imageCache.loadBitmap(imageFileName);
		// Until the file exists, every getView for this row shows the placeholder and starts
		// another download thread.
		if (bitmap == null) {
			holder.mapImage.setImageResource(R.drawable.item_map_bg_none);
			(new TripMapThumbnailThread(handler, trip)).start();
		} else {
			holder.mapImage.setImageBitmap(bitmap);
		}

		holder.mapImage.setOnClickListener( new TripMapOpenListener(this,trip));
		LogUtil.logDebug(tag, "date:" + trip.date + "| starttime:" + trip.startTime + "|total mil:" + trip.countMil + "|drive Score:" + trip.driveScore + "|total oil:"
				+ trip.countOil);

		return convertView;
	}

}
