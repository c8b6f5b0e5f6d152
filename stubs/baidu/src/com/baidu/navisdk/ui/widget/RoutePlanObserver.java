// Stand-in for the navigation SDK's RoutePlanObserver, written from the app's calls (no maker's code).
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;

/**
 * The route planner's own UI: a progress dialog while a route is calculated, a toast if it fails.
 * The straight-line planner needs no offline data, so the download listener is never called.
 */
public class RoutePlanObserver implements IRouteResultObserver {
	public interface IJumpToDownloadListener {
		void onJumpToDownloadOfflineData();
	}

	private final Activity activity;
	private ProgressDialog dialog;

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener downloadListener) {
		this.activity = activity;
	}

	@Override
	public void onRoutePlanStart() {
		if (!activity.isFinishing()) {
			dialog = ProgressDialog.show(activity, null, "正在计算路线...", true, true);
		}
	}

	@Override
	public void onRoutePlanSuccess() {
		dismiss();
	}

	@Override
	public void onRoutePlanFail() {
		dismiss();
		Toast.makeText(activity, "路线计算失败", Toast.LENGTH_SHORT).show();
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
