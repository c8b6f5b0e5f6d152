/*
 * Asks the owning RoutePlanActivity to calculate its route with argument 1 on each click.
 */
package com.zenrovia.car.map;

import android.view.View;

class RoutePlanModeClickListener implements View.OnClickListener {
    final RoutePlanActivity owner;

    RoutePlanModeClickListener(RoutePlanActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.calculateRoute(1);
    }
}
