package com.zenrovia.car.map;

import android.view.View;

/**
 * Starts navigation with the argument false.
 */
class RoutePlanToggleClickListener implements View.OnClickListener {
    final RoutePlanActivity owner;

    RoutePlanToggleClickListener(RoutePlanActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startNavigation(false);
    }
}
