/*
 * Ends SearchActivity when its back button, wired up in initViews, is clicked.
 */
package com.zenrovia.car.map;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SearchActivity owner;

    BackClickListener(SearchActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.finish();
    }
}
