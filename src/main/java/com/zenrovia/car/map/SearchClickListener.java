/*
 * Handles the search button: it runs the edit box text as a geocode request in the current city
 * and records that city and keyword on SearchActivity for the follow-up POI search.
 */
package com.zenrovia.car.map;

import android.app.ProgressDialog;
import android.view.View;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.zenrovia.car.util.CarUtils;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity owner;

    SearchClickListener(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String address = String.valueOf(owner.searchEdit.getText());
        // Shown before the request so the result callbacks in SearchActivity have a dialog to
        // dismiss.
        owner.progressDialog = ProgressDialog.show(owner, null, "Please wait...", true, false);
        String searchCity = owner.city;
        // Falls back to a fixed city until the reverse geocode supplies one, as the suggestions do.
        if (CarUtils.isEmpty(searchCity)) {
            searchCity = "深圳市";
        }
        // Must be set before geocode, because onGetGeoCodeResult and onGetPoiResult read these
        // fields.
        owner.searchCity = searchCity;
        owner.searchKeyword = address;
        owner.geoCoder.geocode(new GeoCodeOption()
                .city(searchCity)
                .address(address));
    }
}
