/*
 * Calls startNavigation(false) on the owning RoutePlanActivity when its view is clicked.
 */
package com.zenrovia.car.map;

import android.view.View;

/**
 * Starts simulated guidance along the planned route.
 */
class SimulateGuideClickListener implements View.OnClickListener {
    final RoutePlanActivity owner;

    SimulateGuideClickListener(RoutePlanActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startNavigation(false);
    }
}
