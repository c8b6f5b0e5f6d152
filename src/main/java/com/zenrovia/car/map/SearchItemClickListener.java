/*
 * Handles a tap on a suggestion row: it shows the wait dialog, puts the item's address in the edit
 * box and geocodes the item's name in its own city.
 */
package com.zenrovia.car.map;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.zenrovia.car.util.LogUtil;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity owner;

    SearchItemClickListener(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView arg0, View view, int position, long arg3) {
        // A null row view skips the whole tap, so no dialog appears.
        if (view != null) {
            owner.progressDialog = ProgressDialog.show(owner, null, "Please wait...", true, false);
            AddressItem item = owner.suggestAdapter.getAddress(position);
            // Joins city and district with no separator, then a space and the name, e.g. "XY Z".
            String address = item.city + item.district + " " + item.name;
            // setText also triggers SearchTextWatcher, which requests fresh suggestions for this
            // text.
            owner.searchEdit.setText(address);
            LogUtil.logDebug("SearchActivity", "search city" + item.city + " key" + item.name);
            // Recorded before geocoding, because the POI match in onGetPoiResult compares against
            // the item's exact name and city.
            owner.searchCity = item.city;
            owner.searchKeyword = item.name;
            owner.geoCoder.geocode(
                    new GeoCodeOption()
                        .city(item.city)
                        .address(item.name));
        }
    }
}
