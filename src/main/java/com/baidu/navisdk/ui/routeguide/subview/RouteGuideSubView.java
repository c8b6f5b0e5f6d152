/*
 * Shows a nearby-search overlay during route guidance. Four category tabs start an asynchronous
 * catalog search around a point, the results are put on map layer 4, and a tapped result can be
 * opened in a detail panel and added as a via point. The constructor inflates the layout, wires
 * the clicks and registers a SearchResultObserver. That observer calls back into
 * updateBackgroundLayer and setLocateIcon and sets the package-private fields after each search.
 * catalogCode, categoryIndex and searchCircle are set by the last search and read again by the
 * observer's online retry, and destroy detaches the view and unregisters the observer.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.control.MapStateController;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.control.ViaPointManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.zenrovia.car.R;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the back button, the four tabs and the detail and via panels;
 * the locate button uses a separate anonymous listener.
 */
public class RouteGuideSubView extends BaseSubView implements View.OnClickListener {
    /**
     * Used for screen sizes, network checks and toasts, including by SearchResultObserver through
     * this package-private field.
     */
    Activity activity;
    /** 当前搜索范围 */
    SearchCircle searchCircle;
    /** 当前发射搜索poi的类型catalog编码 */
    int catalogCode;
    /** 当前选中poi对象 */
    private SearchPoi selectedPoi;
    /** 当前选中Poi分类index */
    private int categoryIndex = -1;
    /**
     * Count of successful searches, incremented by SearchResultObserver; while it is 0
     * searchNearbyPoi centres on the route end point, and afterwards on the screen centre.
     */
    int searchRound = 0;
    private View rootView;
    private ViewGroup container;
    /** 标志当前是否为途经点模式 */
    private boolean viaMode = false;
    /**
     * Built with this view so search events reach it; it is registered at the end of the
     * constructor and deleted in destroy.
     */
    private BNPoiSearcherObserver poiSearchObserver = new SearchResultObserver(
            this);

    private LinearLayout backButtonLayout;
    private TextView titleText;

    private LinearLayout bottomBar;
    private RelativeLayout categoryTab0;
    private ImageView categoryIcon0;
    private TextView categoryLabel0;
    private RelativeLayout categoryTab1;
    private ImageView categoryIcon1;
    private TextView categoryLabel1;
    private RelativeLayout categoryTab2;
    private ImageView categoryIcon2;
    private TextView categoryLabel2;
    private RelativeLayout categoryTab3;
    private ImageView categoryIcon3;
    private TextView categoryLabel3;
    /**
     * Three divider views that applyTheme recolours, skipping any entry that was not found in the
     * layout.
     */
    private View[] dividers;

    private RelativeLayout poiDetailPanel;
    private TextView distanceText;
    private TextView poiNameText;
    private ImageView poiCloseIcon;
    private LinearLayout viaPanel;

    /** 定位按钮 */
    ImageButton locateButton;
    /**
     * Both arrays are read from string resources and indexed by tab position 0 to 3; onClick
     * parses the catalogCodes entries as hexadecimal.
     */
    private String[] catalogCodes;
    private String[] catalogLabels;

    /** 是否已有成功的搜索结果 */
    boolean hasSearchResult;

    /**
     * 创建布局并注册点击事件和搜索监听
     * 
     * @param activity
     * @param container
     * @param listener
     */
    public RouteGuideSubView(Activity activity, ViewGroup container,
            RouteGuideListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.container = container;

        // Inflated without a parent and added to container only at the end of the constructor,
        // after every lookup and listener is in place.
        rootView = JarUtils.inflate(activity,
                R.layout.routeguide_nearby, null);

        backButtonLayout = (LinearLayout) rootView
                .findViewById(R.id.goldenrod);
        titleText = (TextView) rootView.findViewById(R.id.orchid);

        bottomBar = (LinearLayout) rootView.findViewById(R.id.lightgray);
        categoryTab0 = (RelativeLayout) rootView
                .findViewById(R.id.lightgrey);
        categoryIcon0 = (ImageView) rootView.findViewById(R.id.tan);
        categoryLabel0 = (TextView) rootView
                .findViewById(R.id.chocolate);
        categoryTab1 = (RelativeLayout) rootView
                .findViewById(R.id.indianred);
        categoryIcon1 = (ImageView) rootView
                .findViewById(R.id.mediumvioletred);
        categoryLabel1 = (TextView) rootView
                .findViewById(R.id.silver);
        categoryTab2 = (RelativeLayout) rootView
                .findViewById(R.id.rosybrown);
        categoryIcon2 = (ImageView) rootView
                .findViewById(R.id.mediumorchid);
        categoryLabel2 = (TextView) rootView
                .findViewById(R.id.darkgoldenrod);
        categoryTab3 = (RelativeLayout) rootView
                .findViewById(R.id.powderblue);
        categoryIcon3 = (ImageView) rootView
                .findViewById(R.id.lightsteelblue);
        categoryLabel3 = (TextView) rootView
                .findViewById(R.id.paleturquoise);
        dividers = new View[3];
        dividers[0] = rootView.findViewById(R.id.peru);
        dividers[1] = rootView.findViewById(R.id.darkkhaki);
        dividers[2] = rootView.findViewById(R.id.firebrick);

        poiDetailPanel = (RelativeLayout) rootView
                .findViewById(R.id.greenyellow);
        distanceText = (TextView) rootView
                .findViewById(R.id.darkgrey);
        poiNameText = (TextView) rootView.findViewById(R.id.brown);
        poiCloseIcon = (ImageView) rootView
                .findViewById(R.id.darkgray);
        viaPanel = (LinearLayout) rootView.findViewById(R.id.thistle);

        // The detail panel starts hidden and the via panel is swapped out, so the back button
        // shows until a POI is selected or via mode is entered.
        poiDetailPanel.setVisibility(View.GONE);
        setViaPanelVisible(false);

        locateButton = (ImageButton) rootView.findViewById(R.id.sienna);
        // Starts invisible and unclickable; SearchResultObserver makes it clickable after a
        // successful search, and the listener below checks isClickable, so earlier taps do
        // nothing.
        locateButton.setVisibility(View.INVISIBLE);
        locateButton.setClickable(false);
        // 默认定位按钮图标
        setLocateIcon(R.drawable.rg_locate);

        // 定位按钮点击时重新搜索
        locateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap repeats the search with the last catalogCode and categoryIndex; because
                // searchRound is above 0 by then, the search centres on the screen.
                if (locateButton.isClickable()) {
                    searchNearbyPoi();
                }

            }
        });

        catalogCodes = JarUtils.getResources().getStringArray(
                R.array.pull_to_refresh_release_label);
        catalogLabels = JarUtils.getResources().getStringArray(
                R.array.pull_to_refresh_pull_label);

        // 设置点击事件
        backButtonLayout.setOnClickListener(this);
        categoryTab0.setOnClickListener(this);
        categoryTab1.setOnClickListener(this);
        categoryTab2.setOnClickListener(this);
        categoryTab3.setOnClickListener(this);
        poiCloseIcon.setOnClickListener(this);
        poiDetailPanel.setOnClickListener(this);
        viaPanel.setOnClickListener(this);
        BNPoiSearcher.getInstance().setObserver(poiSearchObserver);

        // Cleared here and set by SearchResultObserver once a search succeeds; refreshSearch does
        // nothing until then.
        hasSearchResult = false;
        this.container.addView(rootView);
    }

    @Override
    public void show() {
        // rootView is null after destroy, so show and hide then only forward to the base class.
        if (null != rootView) {
            rootView.setVisibility(View.VISIBLE);
        }
        super.show();
    }

    @Override
    public void hide() {
        if (null != rootView) {
            rootView.setVisibility(View.GONE);
        }

        super.hide();
    }

    /**
     * 移除布局View并注销搜索监听
     */
    public void destroy() {
        // Nulling rootView is what show and hide check afterwards; the observer is deleted even
        // when no view was attached.
        if (null != container && null != rootView) {
            container.removeView(rootView);
            rootView = null;
        }

        BNPoiSearcher.getInstance().deleteObserver(poiSearchObserver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each of the four tab ids sets catalogCode and categoryIndex from the same array position
        // and then searches.
        if (R.id.goldenrod == id) {
            // left top back button.
            onBackClicked();

        } else if (R.id.lightgrey == id) {
            // categoryIndex is set before searchNearbyPoi runs, so the radius fits the tab tapped.
            catalogCode = Integer.decode("0x" + catalogCodes[0]);
            categoryIndex = 0;
            searchNearbyPoi();

        } else if (R.id.indianred == id) {
            // The "0x" prefix makes Integer.decode read the resource string as hexadecimal, so
            // "1A" gives 26; a string that is not valid hex makes decode throw
            // NumberFormatException.
            catalogCode = Integer.decode("0x" + catalogCodes[1]);
            categoryIndex = 1;
            searchNearbyPoi();

        } else if (R.id.rosybrown == id) {
            catalogCode = Integer.decode("0x" + catalogCodes[2]);
            categoryIndex = 2;
            searchNearbyPoi();

        } else if (R.id.powderblue == id) {
            catalogCode = Integer.decode("0x" + catalogCodes[3]);
            categoryIndex = 3;
            searchNearbyPoi();

        } else if (R.id.darkgray == id) {
            // poiClose
            poiDetailPanel.setVisibility(View.GONE);

        } else if (R.id.greenyellow == id) {
            // A tap anywhere on the detail panel adds the currently selected POI.
            addViaPoint();

        } else if (R.id.thistle == id) {
            // A tap on the via panel leaves via mode.
            exitViaMode();

        }
    }

    /**
     * 发起poi搜索逻辑：1、分类 2、搜索中心点对应的经纬度
     */
    private void searchNearbyPoi() {
        // 如果之前处于poi detail状态，先关闭
        if (poiDetailPanel != null) {
            // Closed first so an old POI's details don't stay open over the new results.
            poiDetailPanel.setVisibility(View.GONE);
        }

        // The no-network path and a request that cannot be started dismiss this dialog below;
        // otherwise SearchResultObserver dismisses it when a result or failure event arrives.
        RouteGuideController.getInstance().showProgressDialog(JarUtils.getResources().getString(R
                .string.yibiao_view_right));

        // 取消之前的搜索任务
        BNPoiSearcher.getInstance().cancelQuery();
        // 第一次搜索优先以终点为中心，之后以屏幕中心为中心
        GeoPoint searchCenter = new GeoPoint();
        // The centre is taken below the status bar. On a 1080×1920 screen with a 60-pixel status
        // bar, the point converted is (540, 930).
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (0 == searchRound) {
            searchCenter = ViaPointManager.getInstance().getEndPoint();
            // On the first round, an invalid end point falls back to the same screen-centre point
            // that later rounds use.
            if (!searchCenter.isValid()) {
                searchCenter = MapStateController.getInstance().screenToGeoPoint(ScreenUtil.getWidth(activity) / 2,
                        (ScreenUtil.getHeight(activity) - statusBarHeight) / 2);
            }
        } else {
            // 当前屏幕中心点
            searchCenter = MapStateController.getInstance().screenToGeoPoint(ScreenUtil.getWidth(activity) / 2,
                    (ScreenUtil.getHeight(activity) - statusBarHeight) / 2);
        }

        // Tab 3 searches with a radius of 60000 and any other index with 5000, in the units
        // SearchCircle takes; categoryIndex must already be set when this runs.
        int radius =  (3 == categoryIndex) ? 60000 : 5000;
        searchCircle = new SearchCircle(searchCenter,  radius);

        // 检测是否支持离线搜索
        boolean bLocalSupport = BNPoiSearcher.getInstance().isCreateSuccess(0);
        LogUtil.e("RouteGuide", "searchSpace. isSupportLocalSearch = " + bLocalSupport);
        // 0为离线，1为在线
        int searchMode;
        // Offline search is chosen whenever the offline searcher was created, and online mode is
        // used only otherwise; the observer can still retry online after an offline failure.
        if (bLocalSupport) {
            LogUtil.e("RouteGuide",
                    "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OffLine");
            // The observer treats mNetMode 0 as an offline failure that may be retried online.
            searchMode = 0;
        } else {
            LogUtil.e("RouteGuide",
                    "searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OnLine");
            searchMode = 1;
        }

        int searchResultNum = 0;
        // Offline mode asks for up to 100 results and online mode for up to 20, the same count the
        // observer's online retry uses.
        if (0 == searchMode) {
            searchResultNum = 100;
        } else if (1 == searchMode) {
            searchResultNum = 20;
        }

        // The network check only blocks online mode; offline searches run without a connection.
        if (!NetworkUtils.isNetworkAvailable(activity)
                && searchMode == 1) { // 网络不可用
            TipTool.onCreateToastDialog(activity, JarUtils
                    .getResources().getString(R.string.yibiao_view_bottom));
            // In online mode with no connection nothing is requested, so the dialog opened above
            // is closed here.
            RouteGuideController.getInstance().dismissProgressDialog();
        } else {
            LogUtil.e("RouteGuide", "searchSpace by catalog:" + catalogCode + " center:"
                    + searchCircle + " in netMode:" + searchMode);
            // A false return means the request was not started, so the dialog is closed here
            // rather than by the observer.
            boolean bOperating = BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(
                    catalogCode, searchCircle, searchResultNum, searchMode);
            if (!bOperating) {
                // 搜索请求未能发起
                RouteGuideController.getInstance().dismissProgressDialog();
            }
        }
    }

    /**
     * 重新搜索
     */
    public void refreshSearch() {
        // Repeats the last category search only after one has succeeded; it then centres on the
        // current screen centre because searchRound is above 0.
        if (hasSearchResult) {
            searchNearbyPoi();
        }
    }

    /**
     * 更新背景图层
     */
    void updateBackgroundLayer(ArrayList poiList) {
        LogUtil.e("RouteGuide", "updateBkgLayer()");
        // 更新Canvas图层和Poi缓存
        ArrayList<GeoPoint> geoPtList = new ArrayList<GeoPoint>();
        geoPtList.clear();
        // 没有poi搜索结果时，清空poiCache和图层
        if (0 == poiList.size()) {
            BNPoiSearcher.getInstance().updateBkgCache(geoPtList, categoryIndex);
            BNPoiSearcher.getInstance().clearBkgCache();
            MapStateController.getInstance().clearLayer(4);
        } else {
            // 有POI显示
            for (SearchPoi poi : (ArrayList<SearchPoi>) poiList) {
                geoPtList.add(poi.mViewPoint);
            }
            // 设置背景图层为显示状态
            BNMapController.getInstance().showLayer(4, true);
            // 更新Poi缓存
            BNPoiSearcher.getInstance().updateBkgCache(geoPtList, categoryIndex);
            // 更新背景Poi图层
            BNMapController.getInstance().updateLayer(4);
            // Only a non-empty result recentres the map; an empty one leaves the view where it is.
            centerMapOnSearch(poiList);
        }
    }

    /**
     * 让地图中心点在搜索中心点，并设置比例尺
     * 
     * @param poiList
     */
    private void centerMapOnSearch(ArrayList poiList) {
        // 计算中心点和缩放级别
        MapStatus mapStatus = MapStateController.getInstance().getMapStatus();
        if (null != mapStatus) {
            // Both coordinates of the search centre are divided by 100000 before LL2MC, so
            // 11639000 becomes 116.39; the returned bundle's MCx and MCy become the new map
            // centre.
            Bundle bundle = JNITools.LL2MC(
                    searchCircle.mCenter.getLongitudeE6() / (double) 100000,
                    searchCircle.mCenter.getLatitudeE6() / (double) 100000);
            mapStatus._CenterPtX = bundle.getInt("MCx");
            mapStatus._CenterPtY = bundle.getInt("MCy");
            // This resets to a fixed level 15 with rotation, overlooking and offsets reset and
            // animates with duration 500; selectPoi keeps the current level and uses 300.
            mapStatus._Level = 15.0F;
            mapStatus._Rotation = 1;
            mapStatus._Overlooking = 0;
            mapStatus._Xoffset = 0L;
            mapStatus._Yoffset = 0L;
        }
        // 动态移动地图到搜索中心
        MapStateController.getInstance().animateToStatus(mapStatus, 500);
    }

    /**
     * 设置定位按钮图标
     */
    public void setLocateIcon(int resid) {
        // Drawables come from JarUtils resources rather than from the activity.
        locateButton.setImageDrawable(JarUtils.getResources().getDrawable(
                resid));
    }

    /**
     * 设置定位按钮是否显示
     */
    public void setLocateButtonVisible(boolean visible) {
        // Hiding uses GONE here, while the constructor starts the button as INVISIBLE.
        if (null != this.locateButton) {
            if (visible) {
                this.locateButton.setVisibility(View.VISIBLE);
            } else {
                this.locateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选中搜索结果中的poi并显示详情
     * 
     * @param poiIndex
     */
    public void selectPoi(int poiIndex) {
        LogUtil.e("RouteGuide", "poiIndex = " + poiIndex);
        // 更新选中点Poi
        PoiSearchModel model = (PoiSearchModel) NaviDataEngine.getInstance()
                .getModel("PoiSearchModel");
        // Replaced by an empty SearchPoi first, so an index past the end leaves an empty selection
        // and leaves the panel as it was.
        selectedPoi = new SearchPoi();
        // With 4 results, indices up to 3 pass this check and 4 is ignored.
        if (null != model.getPoiList()
                && poiIndex <= model.getPoiList().size() - 1) {
            // Moves the map centre to the POI's view point, converted as in centerMapOnSearch but
            // keeping the current level and animating faster.
            selectedPoi = (SearchPoi) model.getPoiList().get(poiIndex);
            // 设置地图中心
            MapStatus mapStatus = MapStateController.getInstance().getMapStatus();
            if (null != mapStatus) {
                Bundle bundle = JNITools.LL2MC(selectedPoi.mViewPoint
                        .getLongitudeE6() / (double) 100000, selectedPoi.mViewPoint
                        .getLatitudeE6() / (double) 100000);
                mapStatus._CenterPtX = bundle.getInt("MCx");
                mapStatus._CenterPtY = bundle.getInt("MCy");
                mapStatus._Rotation = 1;
                mapStatus._Overlooking = 0;
                mapStatus._Xoffset = 0L;
                mapStatus._Yoffset = 0L;
            }
            // 将选中点Poi所在点移到地图中心点
            MapStateController.getInstance().animateToStatus(mapStatus, 300);

            // 显示Poi详情界面
            poiDetailPanel.setVisibility(View.VISIBLE);
            // The via panel appears with the details only in via mode, where it takes the back
            // button's place.
            setViaPanelVisible(viaMode);
            poiCloseIcon.setVisibility(View.VISIBLE);
            poiNameText.setText(selectedPoi.mName);
        }
    }

    /**
     * 途经点编辑的添加按钮
     */
    private void addViaPoint() {
        // A failure is only logged, and the detail panel stays open.
        if (!ViaPointManager.getInstance().addViaPoint(selectedPoi)) {
            LogUtil.e("RouteGuide", "addViaPtToCalcRoute Failed");
            return;
        }
    }

    /**
     * 进入途经点模式
     */
    public void enterViaMode() {
        // Once set, later selectPoi calls show the via panel, and the back button leaves via mode
        // instead of sending the back event directly.
        viaMode = true;
        setViaPanelVisible(true);

        // 缩放地图以显示整条路线
        zoomToRouteBounds();

        // 设置地图状态和各图层显示状态
        MapStateController.getInstance().setMapState(3);
        MapStateController.getInstance().setLayerVisible(3, true);
        MapStateController.getInstance().setLayerVisible(4, true);
        MapStateController.getInstance().setLayerVisible(14, false);
    }

    private void zoomToRouteBounds() {
        BNRoutePlaner.getInstance().zoomToRouteBound();
    }

    /**
     * Sends the back event first, then restores the map mode and refreshes views; the panel swap
     * and flag reset come last, so the back button is shown again.
     */
    private void exitViaMode() {
        // 退出
        RouteGuideFSM.getInstance().run(
                RouteGuideFSM.EVENT_BACK);

        RouteGuideController.getInstance().restoreMapMode();
        RouteGuideController.getInstance().refreshViews();
        setViaPanelVisible(false);
        viaMode = false;
    }

    /**
     * back button clicked callback.
     */
    public void onBackClicked() {
        // In via mode the back button only leaves via mode, which itself sends EVENT_BACK;
        // otherwise it sends EVENT_BACK directly.
        if (viaMode) {
            exitViaMode();
        } else {
            RouteGuideFSM.getInstance().run(
                    RouteGuideFSM.EVENT_BACK);
        }
    }

    /**
     * Swaps backgrounds, icons and text colours between day and night resources, and returns
     * without changing anything if any of the checked views is null.
     */
    public void applyTheme(boolean isDayMode) {
        if (null == backButtonLayout || null == locateButton
                || null == locateButton || null == bottomBar
                || null == poiDetailPanel || null == categoryLabel0
                || null == categoryLabel1 || null == categoryLabel3
                || null == this.categoryLabel2 || null == distanceText
                || null == poiNameText || null == titleText) {
            return;
        }

        // 背景设置
        backButtonLayout
                .setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.android_layout_bg)
                        : JarUtils.getResources().getDrawable(
                                R.drawable.actionbar_left_white));

        locateButton
                .setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.android_layout_bg)
                        : JarUtils.getResources().getDrawable(
                                R.drawable.actionbar_left_white));

        if (locateButton.isClickable()) {
            locateButton.setImageDrawable(isDayMode ? JarUtils.getResources()
                    .getDrawable(R.drawable.rg_locate_found)
                    : JarUtils.getResources().getDrawable(R.drawable.rg_locate));
        } else {
            locateButton.setImageDrawable(isDayMode ? JarUtils.getResources()
                    .getDrawable(R.drawable.rg_locate_found)
                    : JarUtils.getResources().getDrawable(R.drawable.rg_locate));
        }

        bottomBar
                .setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.android_layout_bg)
                        : JarUtils.getResources().getDrawable(
                                R.drawable.actionbar_left_white));

        poiDetailPanel
                .setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.android_layout_bg)
                        : JarUtils.getResources().getDrawable(
                                R.drawable.actionbar_left_white));

        // 分类背景设置
        categoryTab0.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_meter_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_route_selector));

        categoryTab1.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_meter_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_route_selector));

        categoryTab3.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_meter_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_route_selector));

        categoryTab2.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_meter_selector) : JarUtils.getResources()
                .getDrawable(R.drawable.home_tab_route_selector));

        // 字体颜色
        categoryLabel0.setTextColor(isDayMode ? 0xff3f484b : 0xff88969e);
        // The colours are ARGB ints with full alpha; the category labels and the title share one
        // day/night pair, while the distance text and POI name each have their own.
        categoryLabel1.setTextColor(isDayMode ? 0xff3f484b : 0xff88969e);
        categoryLabel3.setTextColor(isDayMode ? 0xff3f484b : 0xff88969e);
        categoryLabel2.setTextColor(isDayMode ? 0xff3f484b : 0xff88969e);

        distanceText.setTextColor(isDayMode ? 0xff3f484b : 0xff7d8487);
        poiNameText.setTextColor(isDayMode ? 0xff333333 : 0xffb2ddc1);

        // 搜索分类图标
        categoryIcon1
                .setImageDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat1_day) : JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat1_night));
        categoryIcon0
                .setImageDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat0_day) : JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat0_night));
        categoryIcon2
                .setImageDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat2_day) : JarUtils.getResources().getDrawable(
                        R.drawable.rg_cat2_night));

        categoryIcon3.setImageDrawable(isDayMode ? JarUtils.getResources()
                .getDrawable(R.drawable.rg_cat3_day) : JarUtils.getResources()
                .getDrawable(R.drawable.rg_cat3_night));

        // 标题文字颜色
        titleText.setTextColor(isDayMode ? 0xff3f484b : 0xff88969e);

        // Each divider may be null because it was looked up by id, so each one is checked before
        // it is restyled.
        for (int i = 0; i < dividers.length; i++) {
            if (dividers[i] != null) {
                dividers[i].setBackgroundDrawable(isDayMode ? JarUtils.getResources().getDrawable(
                        R.drawable.rg_divider_day) : JarUtils.getResources()
                        .getDrawable(R.drawable.rg_divider_night));
            }
        }
    }

    /**
     * The via panel and back button swap places; INVISIBLE keeps the hidden one's layout space. If
     * either view is missing, nothing changes.
     */
    private void setViaPanelVisible(boolean show) {
        if (viaPanel == null || backButtonLayout == null) {
            return;
        }

        if (show) {
            viaPanel.setVisibility(View.VISIBLE);
            backButtonLayout.setVisibility(View.INVISIBLE);
        } else {
            viaPanel.setVisibility(View.INVISIBLE);
            backButtonLayout.setVisibility(View.VISIBLE);
        }
    }

}
