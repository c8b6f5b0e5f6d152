package com.zenrovia.car.ui.history;

import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.map.AddressCallback;

/**
 * Shows the resolved start address in the row while it still shows the trip, and saves it so later
 * loads need no geocoding.
 */
class StartAddressCallback implements AddressCallback {
	final HistoryListAdapter adapter;

	 
	StartAddressCallback(HistoryListAdapter adapter, TripItemViewHolder holder, TripData trip) {
		this.adapter = adapter;
		this.holder = holder;
		this.trip = trip;
	}

	private final TripData trip;
	private final TripItemViewHolder holder;

	public void onAddressResolved(String address,String detailAddress) {
		if (holder.trip == trip) {
			holder.startAddressText.setText(address);
		}
		TripDatabase.getInstance(adapter.context).updateStartAddress(trip.date, trip.tripId, address);
	}
}
