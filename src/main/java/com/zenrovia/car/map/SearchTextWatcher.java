/*
 * Requests live suggestions from SearchActivity's SuggestionSearch each time the search text
 * changes, scoped to the resolved city or a fixed default.
 */
package com.zenrovia.car.map;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zenrovia.car.util.CarUtils;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity owner;

    SearchTextWatcher(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text sends no request, so the previous suggestions stay in the list.
        if (s.length() > 0) {
            String searchCity = owner.city;
            // city stays null until the reverse geocode in SearchActivity returns, so the default
            // covers that gap.
            if (CarUtils.isEmpty(searchCity)) {
                searchCity = "深圳市";
            }
            owner.suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(s.toString()).city(searchCity));

        }
    }
}
