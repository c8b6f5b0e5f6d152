/*
 * Drives the route-guidance screen from a single process-wide instance. init binds it to an
 * activity and container and builds the turn panel, assist guide, toolbar, nav info and map
 * subviews; the car info, setting and HUD views are made on demand and dropped by their hide calls
 * or by destroy. Callers push guidance Bundles through the update methods, which forward each one
 * only to a subview that exists. Timed work runs on a RouteGuideMessageHandler made in the
 * constructor, which also runs the exit-dialog countdown by reading and writing countdownSeconds
 * and countdownText. User choices go back out through the RouteGuideListener given to init.
 */
package com.baidu.navisdk.ui.routeguide.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.ui.routeguide.model.RGHUDDataModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.routeguide.subview.AssistGuideView;
import com.baidu.navisdk.ui.routeguide.subview.NavInfoView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideListener;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideMapView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSimpleView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideToolbar;
import com.baidu.navisdk.ui.routeguide.subview.SettingView;
import com.baidu.navisdk.ui.routeguide.subview.hud.HudView;
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.ui.widget.NewerGuideDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.zenrovia.car.R;

public class RouteGuideController {
    /**
     * The package-private view and dialog fields are read directly by the handler and listener
     * classes in this package; the five views built in init stay null before it runs and after
     * destroy.
     */
    RouteGuideSimpleView basicView;
    AssistGuideView assistGuideView;
    RouteGuideToolbar toolbar;
    NavInfoView navInfoView;
    RouteGuideMapView mapView;
    private ViewGroup container;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the controller, so the
     * refresh, timeout, delay and countdown work all run on that thread.
     */
    public Handler handler;
    private Runnable uiTask; // UI process
    private Runnable timeoutTask;
    private Runnable delayTask;
    Context context;
    Activity activity;
    private RouteGuideListener listener;
    /**
     * Posted by scheduleRefresh and removed by cancelRefresh; each post is preceded by a removal,
     * so at most one copy is pending.
     */
    final Runnable refreshTask;
    /**
     * Shared with RouteGuideMessageHandler, which rewrites its message on each countdown tick;
     * dismissExitDialog clears it.
     */
    BNDialog exitDialog;
    TextView countdownText; // exit dialog count down
    int countdownSeconds; // exit dialog count down
    private BNCommonProgressDialog progressDialog;
    public AssistGuideView.OnAssistGuideListener subviewListener;
    private BNDialog confirmDialog;
    private BNDialog tipDialog;
    private boolean dayMode;
    private HudView hudView;
    private RouteGuideSubView carInfoView;
    private SettingView settingView;
    private boolean running;
    private boolean hudVisible; // true if hud is visible
    private NewerGuideDialog newerGuideDialog;
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * controller to another thread.
     */
    private static volatile RouteGuideController instance = null;

    /**
     * Builds the controller lazily on first use. The second null check inside the lock stops two
     * racing threads from each constructing one, and the thread of that first call decides which
     * Looper the handler uses.
     */
    public static RouteGuideController getInstance() {
        if (instance == null) {
            synchronized (RouteGuideController.class) {
                if (instance == null) {
                    instance = new RouteGuideController();
                }
            }
        }
        return instance;
    }

    /**
     * Creates only the handler, the runnables and the assist-guide callback; every view waits for
     * init, so calls that use views without null checks fail before then.
     */
    public RouteGuideController() {
        this.basicView = null;
        this.assistGuideView = null;
        this.toolbar = null;
        this.navInfoView = null;
        this.mapView = null;
        this.carInfoView = null;
        this.settingView = null;
        this.dayMode = true;
        this.handler = new RouteGuideMessageHandler(this);
        this
                .refreshTask = new RefreshRunnable(this);
        this.uiTask = new UiTaskRunnable(this);
        this.timeoutTask = new TimeoutRunnable(this);
        this.delayTask = new DelayRunnable(this);
        this.countdownSeconds = 5;
        this.hudView = null;
        this.progressDialog = null;
        this.subviewListener = new AssistGuideCallback(this);
    }

    /**
     * Tears down the current instance's views and dialogs and forgets it, so the next getInstance
     * builds a new controller with a new handler.
     */
    public static void destroy() {
        if (instance != null) {
            synchronized (RouteGuideController.class) {
                if (instance != null) {
                    instance.releaseViews();
                }
            }
        }
        instance = null;
    }

    /**
     * Each subview gets its own teardown call before its field is cleared. Dialogs are dismissed
     * only while the activity is set and not finishing. exitDialog, countdownText, hudView,
     * newerGuideDialog, activity and context are cleared in every case.
     */
    private void releaseViews() {
        if (this.basicView != null) {
            this.basicView.clearCache();
            this.basicView = null;
        }
        if (this.toolbar != null) {
            this.toolbar.onCleared();
            this.toolbar = null;
        }
        if (this.navInfoView != null) {
            this.navInfoView.release();
            this.navInfoView = null;
        }
        this.mapView = null;
        if (this.carInfoView != null) {
            this.carInfoView.destroy();
            this.carInfoView = null;
        }
        this.listener = null;
        // The dismiss is wrapped so that a failure here cannot stop the rest of the teardown.
        if ((this.exitDialog != null) && (this.activity != null)
                && (!this.activity.isFinishing())) {
            try {
                this.exitDialog.dismiss();
            } catch (Exception e) {
            }
        }
        this.exitDialog = null;
        this.countdownText = null;
        if ((this.confirmDialog != null) && (this.activity != null)
                && (!this.activity.isFinishing())) {
            if (this.confirmDialog.isShowing()) {
                this.confirmDialog.dismiss();
            }
            this.confirmDialog = null;
        }
        if ((this.progressDialog != null) && (this.activity != null)
                && (!this.activity.isFinishing())) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }
        // The HUD is only hidden, not destroyed, before its reference is dropped.
        if (this.hudView != null) {
            this.hudView.hide();
        }
        this.hudView = null;
        if ((this.newerGuideDialog != null) && (this.activity != null)
                && (!this.activity.isFinishing())) {
            this.newerGuideDialog.dismiss();
        }
        this.newerGuideDialog = null;
        if (this.settingView != null) {
            this.settingView.destroy();
            this.settingView = null;
        }
        // activity and context are cleared last because every dialog check above still reads
        // activity.
        this.activity = null;
        this.context = null;
    }

    /**
     * Must run before any method that uses subviews without a null check, such as pauseViews,
     * prepareRouteData or showCarInfo. The stored context is the application context, while the
     * turn panel, nav info and map views receive the activity itself.
     */
    public void init(Activity activity, ViewGroup container, MapGLSurfaceView mapView,
            RouteGuideListener listener) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.basicView = new RouteGuideSimpleView(this.activity, container, listener);
        this.assistGuideView = new AssistGuideView(
                this.context, container, listener);
        this.toolbar = new RouteGuideToolbar(this.context, container,
                listener);
        this.navInfoView = new NavInfoView(this.activity, container,
                listener);
        this.mapView = new RouteGuideMapView(this.activity, mapView, listener);

        this.container.setOnTouchListener(new ContainerTouchListener(this));
        // The assist-guide view reports back through the AssistGuideCallback built in the
        // constructor, which holds this controller.
        this.assistGuideView.setListener(this.subviewListener);
    }

    /**
     * Creates the HUD view only when none exists; while one exists, calls do nothing, not even
     * refresh its content. A new view is seeded at once from the shared simple-guide Bundle. Its
     * remain_dist and start_dist are passed to the model with type 1, and the result is converted
     * to HUD keys. Bundle.getInt returns 0 for a missing key, so an empty shared Bundle seeds zero
     * distances.
     */
    public void showHud() {
        if (hudView == null) {
            hudView = new HudView(
                    activity, container);
            Bundle sSimpleGuideBundle = RGSimpleGuideModel.sSimpleGuideBundle;
            int remainDist = sSimpleGuideBundle.getInt("remain_dist");
            int startDist = sSimpleGuideBundle.getInt("start_dist");
            Bundle simpleGuide = RGSimpleGuideModel.getInstance().getData(1, remainDist,
                    startDist);
            Bundle hudBundle = convertSimpleGuideToHud(simpleGuide);
            getInstance().updateHud(hudBundle);
        }
    }

    /**
     * Converts simple-guide keys into the keys the HUD view reads. remain_dist is formatted by
     * RoutePlanUtil.formatDistance with the ZH unit language into hud_remaindist. resid goes
     * through mapDrawableId into hud_resid, road_name is copied to hud_nextroad, and
     * hud_head_angle comes from the HUD data model. hud_remaindist and hud_head_angle are always
     * written: a missing remain_dist formats 0, and a missing head angle stores null.
     */
    public Bundle convertSimpleGuideToHud(Bundle simpleGuideBundle) {
        LogUtil.e("RouteGuide", "simpleGuideToHUD");
        Bundle hudBundle = new Bundle();
        simpleGuideBundle.getInt("updatetype");
        int nextDist = simpleGuideBundle.getInt("remain_dist");
        StringBuffer distFormatted = new StringBuffer();
        RoutePlanUtil.formatDistance(nextDist, RoutePlanUtil.UnitLangEnum.ZH, distFormatted);

        if (distFormatted != null) {
        	LogUtil.e("hud", "containKey RemainDist");
            hudBundle.putString("hud_remaindist", distFormatted.toString());
        }
        if (simpleGuideBundle.containsKey("resid")) {
        	LogUtil.e("hud", "containKey ResId");
            // Example: a resid of rg_turn_d5 is stored as main_menu_history, while an id that
            // mapDrawableId does not list passes through unchanged.
            int resId = mapDrawableId(simpleGuideBundle.getInt("resid"));
            hudBundle.putInt("hud_resid", resId);
        }
        if (simpleGuideBundle.containsKey("road_name")) {
        	LogUtil.e("hud", "containKey RoadName" );
            String roadName = simpleGuideBundle.getString("road_name");
            hudBundle.putString("hud_nextroad", roadName);
        }
        Bundle carDataBundle = RGHUDDataModel.getInstance().getData();
        String headAngle = carDataBundle.getString("hud_head_angle");

        hudBundle.putString("hud_head_angle", headAngle);
        return hudBundle;
    }

    public void onStart() {
    }

    /**
     * In the SpaceSearch state the nav info, HUD and assist-guide views are left untouched, but
     * the compass position is updated in every state. The HUD refresh takes effect only while
     * resumeHud has marked the HUD visible.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        String currentState = RouteGuideFSM.getInstance().getCurrentState();
        if (!"SpaceSearch".equals(currentState)) {
            if (navInfoView != null) {
                navInfoView.onConfigurationChanged(newConfig);
            }
            if ("HUD".equals(RouteGuideFSM.getInstance()
                    .getCurrentState())) {
                // UPDATE HUD
                refreshHud();
            }
            if (assistGuideView != null) {
                assistGuideView.onConfigurationChanged(newConfig);
            }
        }
        BNavigator.getInstance().updateCompassLocation(context);
    }

    /**
     * Restarts the count at 5 on every call and starts the one-second ticks handled by
     * RouteGuideMessageHandler, which end at 0 with onExitTimeOut. The text is inflated fresh each
     * time. It uses sim_navi_exit_countdown when pRGLocateMode is 2 and key_height otherwise, both
     * formatted with the seconds left.
     */
    public void showExitCountdownDialog() {
        countdownSeconds = 5;
        countdownText = (TextView) JarUtils.inflate(activity,
                R.layout.routeguide_countdown, null);
        String exitdialogTip = null;
        if (BNavConfig.pRGLocateMode == 2) {
            exitdialogTip = JarUtils.getResources().getString(
                    R.string.sim_navi_exit_countdown, new Object[] { Integer.valueOf(countdownSeconds) });
        } else {
            exitdialogTip = JarUtils.getResources().getString(
                    R.string.key_height,
                    new Object[] { Integer.valueOf(countdownSeconds) });
        }
        countdownText.setText(exitdialogTip);
        // Any earlier exit dialog is closed before the new one takes over the field.
        dismissExitDialog();
        exitDialog = new BNDialog(activity)
                .enableBackKey(true)
                .setTitleText(JarUtils.getResources().getString(R.string.medium_text_size))
                .setContentMessage(countdownText.getText().toString())
                .setFirstBtnText(JarUtils.getResources().getString(R.string.header_footer_left_right_padding))
                .setOnFirstBtnClickListener(new ExitDialogClickListener(this));
        // show can throw BadTokenException when the activity's window is no longer valid. The
        // failure is only logged, and the countdown below still starts.
        if (!exitDialog.isShowing() && activity != null && !activity.isFinishing()) {
            try {
                exitDialog.show();
            } catch (WindowManager.BadTokenException e) {
                LogUtil.e("RouteGuide",
                        "dialog show failed because activity is NOT running!");
            }

        }
        // Removing queued ticks first keeps a single countdown running when the dialog is reopened
        // mid-count.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * This and onExitConfirm do nothing once releaseViews has cleared the listener.
     */
    public void onExitTimeOut() {
        if (listener != null) {
            listener.onExitDialogTimeOut();
        }
    }

    public void onExitConfirm() {
        if (listener != null) {
            listener.onExitDialogConfirm();
        }
    }

    /**
     * Leaves exitDialog set when the activity is null or finishing. Otherwise it closes the dialog
     * if showing, logs any failure and forgets it. Ticks already queued on the handler are left in
     * place.
     */
    final void dismissExitDialog() {
        if ((exitDialog != null) && (activity != null)
                && (!activity.isFinishing())) {
            if (exitDialog.isShowing()) {
                try {
                    exitDialog.dismiss();
                } catch (Exception e) {
                    LogUtil.e("test", e.toString());
                }
            }
            exitDialog = null;
        }
    }

    /**
     * Builds a new dialog on every call and keeps the latest in confirmDialog for releaseViews.
     * The message is small_text_size when pRGLocateMode is 2 and micro_text_size otherwise. The
     * first button goes to ConfirmFirstClickListener and the second to ConfirmSecondClickListener.
     */
    public void showConfirmDialog() {
        if (activity != null) {
            confirmDialog = new BNDialog(activity)
                    .enableBackKey(true)
                    .setTitleText(JarUtils.getResources().getString(R.string.medium_text_size))
                    .setContentMessage(
                            (BNavConfig.pRGLocateMode == 2) ? JarUtils.getResources()
                                    .getString(R.string.small_text_size) : JarUtils.getResources()
                                    .getString(R.string.micro_text_size))
                    .setSecondBtnText(JarUtils.getResources().getString(R.string.header_footer_left_right_padding))
                    .setOnSecondBtnClickListener(new ConfirmSecondClickListener(this))
                    .setFirstBtnText(JarUtils.getResources().getString(R.string.large_text_size))
                    .setOnFirstBtnClickListener(new ConfirmFirstClickListener(this));

            if (!confirmDialog.isShowing() && activity != null && !activity.isFinishing()) {
                confirmDialog.show();
            }
        }
    }

    /**
     * Builds the dialog once and reuses it until dismissTipDialog drops it. Its first button opens
     * location settings through LocationSettingsClickListener, and its second shows a toast
     * through ToastClickListener.
     */
    public void showTipDialog() {
        if (tipDialog == null) {
            tipDialog = new BNDialog(activity)
                    .setTitleText(JarUtils.getResources().getString(R.string.medium_text_size))
                    .setContentMessage(JarUtils.getResources().getString(R.string.yibiao_margin_top))
                    .setFirstBtnText(JarUtils.getResources().getString(R.string.yibiao_botm_margin_top))
                    .setOnFirstBtnClickListener(
                            new LocationSettingsClickListener(this))
                    .setSecondBtnText(JarUtils.getResources().getString(R.string.large_text_size))
                    .setOnSecondBtnClickListener(
                            new ToastClickListener(this));
        }
        // Unlike the exit and confirm dialogs, no isShowing check is made here; any exception from
        // show is only logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                tipDialog.show();
            } catch (Exception e) {
                LogUtil.e("RouteGuide",
                        "dialog show failed because activity is NOT running!");
            }
        }
    }

    /**
     * The reference is cleared only while the activity is alive; otherwise a later showTipDialog
     * reuses the old dialog.
     */
    public void dismissTipDialog() {
        if ((tipDialog != null) && (activity != null)
                && (!activity.isFinishing())) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * Shows the toolbar, calls animateHideRoad on the turn panel and re-arms refreshTask after
     * delay milliseconds. Each call restarts the wait because the pending copy is removed first.
     * For example, calls with 3000 at time 0 and again at 2000 run the task once, at 5000.
     */
    public void scheduleRefresh(int delay) {
        if (toolbar != null) {
            toolbar.show();
        }
        if (basicView != null) {
            basicView.animateHideRoad();
        }
        if ((handler != null) && (refreshTask != null)) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, delay);
        }
    }

    /**
     * Cancels only the pending refresh; the toolbar that scheduleRefresh showed stays as it is.
     */
    public void cancelRefresh() {
        if ((handler != null) && (refreshTask != null)) {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Undoes the via-point map mode of the nearby search: the map state back to 0, layers 3 and 4
     * hidden, layer 14 shown again.
     */
    public void restoreMapMode() {
        MapStateController.getInstance().setMapState(0);
        MapStateController.getInstance().setLayerVisible(3, false);
        MapStateController.getInstance().setLayerVisible(4, false);
        MapStateController.getInstance().setLayerVisible(14, true);
    }

    /** Back from the nearby search: the toolbar's parts settle and the turn panel shows. */
    public void refreshViews() {
        if (toolbar != null) {
            toolbar.refreshViews();
        }
        if (basicView != null) {
            basicView.show();
        }
    }

    /**
     * Rebuilds the guidance state from the via-point manager's path index, node index, state, road
     * name and street id. It needs init to have run, because basicView is used without a null
     * check. It also needs a RoutePlanModel registered in NaviDataEngine.
     */
    public void prepareRouteData() {
        int pathIndex = ViaPointManager.getInstance().getPathIndex();
        int nodeIndex = ViaPointManager.getInstance().getNodeIndex();
        int uState = ViaPointManager.getInstance().getUState();
        String roadName = ViaPointManager.getInstance().getRoadName();
        int streetId = ViaPointManager.getInstance().getStreetId();
        Bundle routeBundle = RGSimpleGuideModel.getInstance()
                .getDataFromRouteResult(streetId, uState, roadName, pathIndex,
                        nodeIndex);
        // putAll overwrites matching keys and keeps the rest, so keys missing from this result
        // keep their earlier values in the shared Bundle.
        RGSimpleGuideModel.sSimpleGuideBundle.putAll(routeBundle);
        basicView.updateFromBundle(RGSimpleGuideModel.sSimpleGuideBundle);

        RoutePlanModel planModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel(
                RoutePlanModel.class.getSimpleName());
        updateMapProgress(pathIndex, nodeIndex);
        RoutePlanNode endNode = planModel.getEndNode();
        // The map title is changed only when the plan has an end node.
        if (endNode != null) {
            String endName = planModel.getNodeName(context, endNode, false);
            updateMapTitle(endName);
        }
        // The node list is published statically so that the background SaveHistoryRunnable can
        // read it; the lock keeps it from changing under a save still reading the old one.
        synchronized (ContinueNaviHistoryHelper.class) {
            RoutePlanModel.sNavNodeList = planModel.getRouteInput();
        }
        // A new thread is started on each call; saves from overlapping calls are serialised by the
        // lock in saveNavHistory.
        new Thread(new SaveHistoryRunnable(this)).start();

    }

    /**
     * Runs off the UI thread. It replaces the stored history with every route node except index 0,
     * so a list of 0 or 1 nodes leaves the history empty. The lock keeps the list and the store
     * unchanged by other threads until the save is done.
     */
    final void saveNavHistory() {
        synchronized (ContinueNaviHistoryHelper.class) {
            ContinueNaviHistoryHelper.getInstance(context).clearAllHistories();
            for (int i = 1; i < RoutePlanModel.sNavNodeList.size(); ++i) {
                RoutePlanNode curPlan = (RoutePlanNode) RoutePlanModel.sNavNodeList.get(i);
                ContinueNaviHistoryHelper.getInstance(context).addHistory(curPlan);
            }
        }
    }

    /**
     * onRouteStart runs first but has no body. The engine's guidance then starts, and
     * StartGuideRunnable is posted on the handler 500 ms later.
     */
    public void startGuide() {
        getInstance().onRouteStart();
        BNRouteGuider.getInstance().startRouteGuide();

        try {
            handler.postDelayed(new StartGuideRunnable(this), 500);
        } catch (Exception e) {
            LogUtil.e("test", e.toString());
        }
    }

    /**
     * Calls made before init are ignored, and exceptions from the map view are swallowed so they
     * never reach the caller; updateMapTitle works the same way.
     */
    public void updateMapProgress(int startNodeIndex, int endNodeIndex) {
        try {
            if (mapView != null) {
                mapView.updateProgress(startNodeIndex, endNodeIndex);
            }
        } catch (Exception e) {
        }

    }

    public void updateMapTitle(String title) {
        try {
            if (mapView != null) {
                mapView.updateTitle(title);
            }
        } catch (Exception e) {
        }
    }

    public void onRouteStart() {
    }

    public void updateBasicData(Bundle bundle) {
        if (basicView != null) {
            basicView.updateData(bundle);
        }
    }

    /**
     * Reaches the HUD only between showHud and destroy; calls made while no HUD view exists are
     * dropped.
     */
    public void updateHud(Bundle bundle) {
        if (hudView != null) {
            hudView.update(bundle);
        }
    }

    public void onRouteDataUpdate(Bundle bundle) {
    }

    public void updateAssistGuide(Bundle bundle) {
        if (assistGuideView != null) {
            assistGuideView.update(bundle);
        }
    }

    public void updateNavInfo(Bundle bundle) {
        if (navInfoView != null) {
            navInfoView.update(bundle);
        }
    }

    public void showAssistGuide() {
        if (assistGuideView != null) {
            assistGuideView.show();
        }
    }

    public void hideAssistGuide() {
        if (assistGuideView != null) {
            assistGuideView.hide();
        }
    }

    /**
     * Returns false both when the nav info view does not exist and when its own check fails.
     */
    public boolean checkNavInfo(String guide, String turnIcon) {
        if (navInfoView != null) {
            return navInfoView.check(guide, turnIcon);
        }
        return false;
    }

    public void showNavInfo() {
        if (navInfoView != null) {
            navInfoView.show();
        }
    }

    public void hideNavInfo() {
        if (navInfoView != null) {
            navInfoView.hide();
        }
    }

    /**
     * Runs uiTask on the activity's UI thread, so activity must have been set by init.
     */
    public void runOnUiThread() {
        if ((handler != null) && (uiTask != null)) {
            activity.runOnUiThread(uiTask);
        }
    }

    public void setGuideMode(int modeType) {
        if (toolbar != null) {
            toolbar.setGuideMode(modeType);
        }
    }

    /**
     * Uses the same restart pattern as scheduleRefresh: each call replaces any pending
     * timeoutTask, so it fires delay milliseconds after the latest call.
     */
    public void scheduleTimeout(int delay) {
        if ((handler != null) && (timeoutTask != null)) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, delay);
        }
    }

    public void cancelTimeout() {
        if ((handler != null) && (timeoutTask != null)) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    public void refreshToolbar() {
        if (toolbar != null) {
            toolbar.refreshViews();
        }
    }

    /**
     * Needs init, since all three views are used without null checks; pauseInfoViews is the same
     * without the toolbar.
     */
    public void pauseViews() {
        basicView.pause();
        assistGuideView.pause();
        toolbar.pause();
    }

    public void refreshBasicView() {
        basicView.refresh();
    }

    /**
     * hudVisible follows the latest resume or pause call even when no HUD view exists or the
     * activity is finishing; refreshHud checks that flag.
     */
    public void resumeHud() {
        if (hudView != null && activity != null && !activity.isFinishing()) {
            hudView.show();
        }
        this.hudVisible = true;
    }

    public void pauseHud() {
        if (hudView != null && activity != null && !activity.isFinishing()) {
            hudView.hide();
        }
        this.hudVisible = false;
    }

    public boolean isHudVisible() {
        return hudVisible;
    }

    public void onActivityStop() {

    }

    public void onActivityDestroy() {
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A count of -1 means there is nothing to show, and it is ignored.
     */
    public void setMainView(int satellites) {
        if (satellites != -1 && basicView != null) {
            basicView.updateSatelliteCount(Integer.valueOf(satellites));
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            this.toolbar.setVisible(visible);
        }
    }

    /**
     * Ignored unless pRGNetRefreshEnable is set; setRoadCondition is gated the same way by
     * pRGRoadConditionEnable.
     */
    public void setNetRefresh(boolean visible) {
        if (BNavConfig.pRGNetRefreshEnable && toolbar != null) {
            this.toolbar.setNetRefreshVisible(visible);
        }
    }

    public void setCarInfoVisible(boolean visible) {
        if (this.carInfoView != null) {
            this.carInfoView.setVisible(visible);
        }
    }

    public void setRoadCondition(boolean visible) {
        if (BNavConfig.pRGRoadConditionEnable && this.toolbar != null)
        {
            toolbar.setItsVisible(visible);
        }
    }

    public void setModeButtonVisible(boolean visible) {
        if (toolbar != null) {
            this.toolbar.setModeButtonVisible(visible);
        }
    }

    /**
     * dayMode remembers the mode so that car info and setting views created later adopt it.
     */
    public void setDayNightMode(boolean mode) {
        this.dayMode = mode;
        if (this.basicView != null) {
            this.basicView.applyTheme(mode);
        }
        if (this.toolbar != null) {
            this.toolbar.setDayMode(mode);
        }
        if (this.carInfoView != null) {
            this.carInfoView.applyTheme(this.dayMode);
        }
        if (this.settingView != null) {
            this.settingView.setDayNightMode(this.dayMode);
        }
    }

    public void setZoomEnabled(boolean enabled) {
        if (this.toolbar != null)
            this.toolbar.setZoomEnabled(enabled);
    }

    public void setCarInfoType(int type) {
        if (this.carInfoView != null) {
            this.carInfoView.selectPoi(type);
        }
    }

    public void onHudMode(int mode) {
    }

    public void onRouteDetailMenu() {
        if (this.listener != null) {
            this.listener.onMenuSelectedRouteDetail();
        }
    }

    public void onRoutePlanMenu() {
        if (this.listener != null) {
            this.listener.onMenuSelectedRoutePlan();
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, replacing the message and making
     * it cancelable on each call. It is shown only if not already showing and the activity is
     * alive. Failures from show are swallowed, and the same instance is returned either way.
     */
    public BNCommonProgressDialog showProgressDialog(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new BNCommonProgressDialog(activity);
        }
        if (this.progressDialog != null) {
            this.progressDialog.setMessage(msg).setCancelable(true);
        }
        if (!this.progressDialog.isShowing() && (this.activity != null)
                && (!this.activity.isFinishing())) {
            try {
                this.progressDialog.show();
            } catch (Exception e) {
            }
        }
        return this.progressDialog;
    }

    /**
     * The reference is kept, so the next showProgressDialog reuses this dialog.
     */
    public void dismissProgressDialog() {
        if ((this.progressDialog != null) && (this.activity != null)
                && (!this.activity.isFinishing())) {
            this.progressDialog.dismiss();
        }
    }
    
    public void pauseInfoViews() {
        this.basicView.pause();
        this.assistGuideView.pause();
    }
    
    /**
     * toolbar is shown even when car info already exists; it throws if init has not run.
     */
    public void showCarInfo() {
        if (this.carInfoView == null) {
            this.carInfoView = new RouteGuideSubView(activity, container, listener);
            this.carInfoView.show();
            this.carInfoView.applyTheme(this.dayMode);
        }
        this.toolbar.show();
    }
    
    /**
     * Destroying and dropping the view means the next showCarInfo builds a fresh one and applies
     * the current dayMode to it.
     */
    public void hideCarInfo() {
        if (carInfoView != null) {
            carInfoView.hide();
            carInfoView.destroy();
            carInfoView = null;
        }
    }
    
    public void refreshCarInfo() {
        if (carInfoView != null) {
            carInfoView.refreshSearch();
        }
    }
    
    public void resetCarInfo() {
        if (carInfoView != null) {
            carInfoView.reset();
        }
    }
    
    public void resumeBasicView() {
        this.basicView.resume();
    }

    public void refreshHud() {
        if (this.hudVisible && this.hudView != null) {
            this.hudView.refresh();
        }
    }
    
    public void pauseCarInfo() {
        if (this.carInfoView != null) {
            this.carInfoView.pause();
        }
    }
    
    public void updateSettingView() {
        if (settingView != null) {
            settingView.update();
        }
    }
    
    /**
     * Unlike the refresh and timeout schedules, nothing pending is removed first, so two calls
     * within 300 ms queue delayTask twice.
     */
    public void scheduleDelayedTask() {
        if ((handler != null) && (delayTask != null)) {
            handler.postDelayed(delayTask, 300L);
        }
    }

    public void onNaviEnd() {
        
    }
    
    /**
     * Builds and shows the view only when none exists and then applies the remembered dayMode; a
     * second call while it exists does nothing.
     */
    public void showSettingView() {
        if (settingView == null) {
            settingView = new SettingView(activity, container,
                    listener);
            settingView.show();
            settingView.setDayNightMode(dayMode);
        }
    }

    public void hideSettingView() {
        if (settingView != null) {
            settingView.hide();
            settingView.destroy();
            settingView = null;
        }
    }

    /**
     * Maps the drawable id from the simple-guide data to the id stored under hud_resid. The checks
     * run in order and the first match wins; any other id is returned as given. Example:
     * rg_turn_c9 becomes main_menu_about, and rg_turn_cb and rg_turn_d2 both become
     * main_menu_exit.
     */
    private int mapDrawableId(int resId) {
        if ((resId == R.drawable.toast_icon) || (resId == R.drawable.top_click_left)) {
            resId = R.drawable.main_bottom_tab_home_focus;
        } else if ((resId == R.drawable.top_click_left_blue) || (resId == R.drawable.top_click_left_white)) {
            resId = R.drawable.main_bottom_tab_home_normal;
        } else if ((resId == R.drawable.top_click_right) || (resId == R.drawable.top_click_right_blue)) {
            resId = R.drawable.main_bottom_tab_personal_focus;
        } else if ((resId == R.drawable.yibiao_bigb) || (resId == R.drawable.yibiao_syibiao)) {
            resId = R.drawable.main_bottom_tab_search_focus;
        } else if (resId == R.drawable.rg_turn_c9) {
            resId = R.drawable.main_menu_about;
        } else if ((resId == R.drawable.rg_turn_cb) || (resId == R.drawable.rg_turn_cc)) {
            resId = R.drawable.main_menu_exit;
        } else if ((resId == R.drawable.rg_turn_cf) || (resId == R.drawable.rg_turn_d4)) {
            resId = R.drawable.main_menu_feedback;
        } else if ((resId == R.drawable.rg_turn_d0) || (resId == R.drawable.rg_turn_d1)) {
            resId = R.drawable.main_menu_help;
        } else if ((resId == R.drawable.rg_turn_d2) || (resId == R.drawable.rg_turn_d3)) {
            resId = R.drawable.main_menu_exit;
        } else if ((resId == R.drawable.rg_turn_d5) || (resId == R.drawable.rg_turn_da)) {
            resId = R.drawable.main_menu_history;
        } else if ((resId == R.drawable.rg_turn_d6) || (resId == R.drawable.rg_turn_d7)) {
            resId = R.drawable.main_menu_setup;
        } else if ((resId == R.drawable.rg_turn_d8) || (resId == R.drawable.rg_turn_d9)) {
            resId = R.drawable.main_navigation_background;
        } else if ((resId == R.drawable.rg_turn_dc) || (resId == R.drawable.rg_turn_e1)) {
            resId = R.drawable.main_navigation_highlight_bg;
        } else if ((resId == R.drawable.rg_turn_e2) || (resId == R.drawable.rg_turn_e7)) {
            resId = R.drawable.menu_examin_select;
        } else if ((resId == R.drawable.rg_turn_dd) || (resId == R.drawable.rg_turn_de)) {
            resId = R.drawable.main_top_search_bg_normal;
        } else if ((resId == R.drawable.rg_turn_df) || (resId == R.drawable.rg_turn_e0)) {
            resId = R.drawable.menu_examin;
        } else if ((resId == R.drawable.rg_turn_e3) || (resId == R.drawable.rg_turn_e4)) {
            resId = R.drawable.menu_home;
        } else if ((resId == R.drawable.rg_turn_e5) || (resId == R.drawable.rg_turn_e6)) {
            resId = R.drawable.menu_home_select;
        } else if ((resId == R.drawable.top_click_right_white)
                || (resId == R.drawable.unconnect_bluetooth_selector)) {
            resId = R.drawable.main_bottom_tab_personal_normal;
        } else if ((resId == R.drawable.rg_turn_c7) || (resId == R.drawable.rg_turn_c8)) {
            resId = R.drawable.main_bottom_tab_search_normal;
        } else if ((resId == R.drawable.rg_turn_ee) || (resId == R.drawable.rg_turn_ef)) {
            resId = R.drawable.menu_meter;
        }
        return resId;
    }
}
