/*
 * Receives POI search events and applies them to a RouteGuideSubView. For type 3, event 258 toasts
 * the result count, puts the results on the map and enables the locate button. Event 259 shows a
 * failure toast or, after an offline failure while a network is available, retries online. The
 * class reads and writes the view's package-private fields, so the retry reuses the catalogCode
 * and searchCircle from the view's last search.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;
import com.zenrovia.car.R;

class SearchResultObserver implements BNPoiSearcherObserver {

    /**
     * The view whose fields and methods every handled event updates.
     */
    final RouteGuideSubView parent;

    SearchResultObserver(RouteGuideSubView subView) {
        parent = subView;
    }

    @Override
    public void update(BNSubject subject, int type, int event, Object arg) {
        LogUtil.e("RouteGuide", "event:" + event);
        // Events of any other type are only logged.
        if (3 == type) {
            switch (event) {
                case 258: {
                    LogUtil.e("RouteGuide",
                            "searchSpace. asynSpaceSearchByCatalog success, netmode = "
                                    + ((BNPoiSearcherObserver.SearchArg) arg).mNetMode);
                    // 获取搜索结果
                    String toastText = null;
                    // With results, the toast joins two resource strings around the count, so 12
                    // results give the first string, "12" and the second; an empty list uses a
                    // separate string but still goes on to clear the map layer.
                    if (((BNPoiSearcherObserver.SearchArg) arg).mPoiList.size() > 0) {
                        toastText = JarUtils.getResources().getString(
                                R.string.yibiao_textview_height)
                                + ((BNPoiSearcherObserver.SearchArg) arg).mPoiList.size()
                                + JarUtils.getResources().getString(R.string.drive_score_unit_height);
                    } else {
                        toastText = JarUtils.getResources().getString(
                                R.string.yibiao_textview_width);
                    }

                    TipTool.onCreateToastDialog(parent.activity, toastText);
                    parent.updateBackgroundLayer(((BNPoiSearcherObserver.SearchArg) arg).mPoiList);
                    RouteGuideController.getInstance().dismissProgressDialog();
                    // 更新定位按钮图标
                    parent.setLocateIcon(R.drawable.rg_locate_found);
                    // 有了搜索结果
                    parent.hasSearchResult = true;
                    parent.locateButton.setClickable(true);
                    // After this, later searches centre on the screen instead of the route end
                    // point; together with hasSearchResult and the clickable locate button, it
                    // enables refreshSearch and locate taps.
                    parent.searchRound++;
                    break;
                }
                case 259:
                    // 根据网络类型，提示搜索失败原因
                    LogUtil.e("RouteGuide",
                            "searchSpace. asynSpaceSearchByCatalog failed, netmode = "
                                    + ((BNPoiSearcherObserver.SearchArg) arg).mNetMode);
                    // mNetMode 0 is the offline mode chosen in searchNearbyPoi. A failure there
                    // with no network ends with a toast; otherwise the same catalog and circle are
                    // searched online with up to 20 results.
                    if (((BNPoiSearcherObserver.SearchArg) arg).mNetMode == 0) {
                        if (!NetworkUtils.isNetworkAvailable(parent.activity)) {
                            TipTool.onCreateToastDialog(parent.activity, JarUtils.getResources()
                                    .getString(R.string.yibiao_view_bottom));
                            RouteGuideController.getInstance().dismissProgressDialog();
                        } else {
                            LogUtil.e("RouteGuide",
                                    "searchSpace. asynSpaceSearchByCatalog try ONLINE");
                            boolean bOperating = BNPoiSearcher.getInstance()
                                    .asynSpaceSearchByCatalog(parent.catalogCode, parent.searchCircle, 20,
                                            1);
                            // If the online retry cannot start, the dialog is closed here because
                            // no request remains pending.
                            if (!bOperating) {
                                RouteGuideController.getInstance().dismissProgressDialog();
                            }
                        }
                    } else {
                        // Any non-zero mode is treated as an online failure and ends the search
                        // with a toast and a dismissed dialog.
                        LogUtil.e("RouteGuide",
                                "searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
                        TipTool.onCreateToastDialog(parent.activity, JarUtils.getResources()
                                .getString(R.string.yibiao_view_left));
                        RouteGuideController.getInstance().dismissProgressDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
