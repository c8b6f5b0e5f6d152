package com.zenrovia.car.ui.history;

import com.zenrovia.car.data.TripData;
import com.zenrovia.car.data.TripDatabase;
import com.zenrovia.car.map.AddressCallback;

/**
 * Shows the resolved end address in the row while it still shows the trip, and saves it for the
 * trip.
 */
class EndAddressCallback implements AddressCallback {
	final HistoryListAdapter adapter;

	EndAddressCallback(HistoryListAdapter adapter, TripItemViewHolder holder, TripData trip) {
		this.adapter = adapter;
		this.holder = holder;
		this.trip = trip;
	}

	private final TripData trip;
	private final TripItemViewHolder holder;

	public void onAddressResolved(String address, String detailAddress) {
		if (holder.trip == trip) {
			holder.endAddressText.setText(address);
		}
		TripDatabase.getInstance(adapter.context).updateEndAddress(trip.date, trip.tripId, address);
	}
}
