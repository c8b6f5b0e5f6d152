package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.util.common.PreferenceHelper;

/** Closes the first-use hint of the online refresh button for good. */
class NewbieClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;
	final PreferenceHelper pref;

	NewbieClickListener(RouteGuideToolbar owner, PreferenceHelper pref) {
		this.owner = owner;
		this.pref = pref;
	}

	@Override
	public void onClick(View v) {
		// The stored false keeps the hint away later; its reader must use the same key.
		owner.netRefreshLayout.setVisibility(View.GONE);
		pref.putBoolean("sp_net_refresh_newbie_guide", false);
	}
}
