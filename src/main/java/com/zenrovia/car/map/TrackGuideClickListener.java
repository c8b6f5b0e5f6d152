/*
 * Starts navigation with startNavigation(true) after storing false under the "track_locate_guide"
 * preference.
 */
package com.zenrovia.car.map;

import android.view.View;

import com.baidu.navisdk.util.common.PreferenceHelper;

class TrackGuideClickListener implements View.OnClickListener {
    final RoutePlanActivity owner;

    TrackGuideClickListener(RoutePlanActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The preference is written before navigation starts, so the navigation sees the updated
        // value.
        PreferenceHelper.getInstance(owner.getApplicationContext()).putBoolean(
                "track_locate_guide", false);
        owner.startNavigation(true);
    };

}
