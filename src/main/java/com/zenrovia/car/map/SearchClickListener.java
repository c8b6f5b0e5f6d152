package com.zenrovia.car.map;

import android.app.ProgressDialog;
import android.view.View;

import com.baidu.mapapi.search.geocode.GeoCodeOption;

/**
 * Geocodes the typed text in the city found by reverse geocoding.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchActivity owner;

    SearchClickListener(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String address = String.valueOf(owner.searchEdit.getText());
        owner.progressDialog = ProgressDialog.show(owner, null, "Please wait...", true, false);
        // city may still be null if the reverse geocode has not returned.
        owner.searchCity = owner.city;
        owner.searchKeyword = address;
        owner.geoCoder.geocode(new GeoCodeOption()
                .city(owner.city)
                .address(address));
    }
}
