/*
 * Plans the route ahead again from the car when the online refresh button is tapped, if a network
 * is available.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.control.ViaPointManager;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.zenrovia.car.R;

/** Online refresh button: plans the rest of the route again from the car (needs the network). */
class NetRefreshClickListener implements View.OnClickListener {
	final RouteGuideToolbar owner;

	NetRefreshClickListener(RouteGuideToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		RouteGuideController.getInstance().cancelRefresh();
		RouteGuideController.getInstance().scheduleTimeout(5000);
		// Without a network, only a toast with the yibiao_view_bottom string shows and nothing is
		// planned again.
		if (!NetworkUtils.isNetworkAvailable(owner.context)) {
			TipTool.onCreateToastDialog(owner.context, JarUtils.getResources().getString(R.string.yibiao_view_bottom));
			return;
		}
		// null means no via point. The false result of replan (no route, no car fix, or planning
		// failed) is ignored.
		ViaPointManager.getInstance().replan(null);
	}
}
