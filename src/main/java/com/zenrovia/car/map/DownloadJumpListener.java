/*
 * Handles the navigation SDK's notice that offline data must be downloaded, on behalf of the
 * NavigatorActivity it holds as owner.
 */
package com.zenrovia.car.map;

import com.baidu.navisdk.ui.widget.RoutePlanObserver.IJumpToDownloadListener;

/**
 * 需要下载离线数据回调
 */
class DownloadJumpListener implements IJumpToDownloadListener {
    final NavigatorActivity owner;

    DownloadJumpListener(NavigatorActivity navigatorActivity) {
        owner = navigatorActivity;
    }

    @Override
    public void onJumpToDownloadOfflineData() {
    }
}
