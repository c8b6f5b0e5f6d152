/*
 * Reloads the current day's trips when the list is pulled, forcing a fresh server request.
 */
package com.zenrovia.car.ui.history;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.zenrovia.car.util.LogUtil;

class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final HistoryActivity activity;

	 HistoryRefreshListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(activity.currentDate);
        LogUtil.logDebug("HistoryActivity", "-----------------onRefresh-------------------");
        // With the flag cleared, LoadTripsTask neither shows nor dismisses the loading dialog for
        // this load.
        activity.dataPending = false;
        new LoadTripsTask(activity).execute(new String[]{activity.currentDate, "1"});//第二个字符串表示强制刷新数据库
    }
}
