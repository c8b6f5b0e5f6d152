/*
 * Builds and drives the route-guidance toolbar. The constructor looks up its buttons in a
 * container view and wires each one to a listener object that calls back into this class. It picks
 * icons and visibility from BNavConfig.pRGLocateMode and the feature flags. onShow and onHide
 * animate the buttons in and out, and setDayMode redraws every icon from the shared fields
 * dayMode, pauseState, speedStep and itsEnabled. Clicks become calls on BNRouteGuider,
 * RouteGuideFSM, MapStateController and PreferenceHelper, and then update those fields so that a
 * later day/night redraw shows the same state.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.control.MapStateController;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;
import com.baidu.navisdk.ui.routeguide.control.ViaPointManager;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.BNStatisticsManager;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.zenrovia.car.R;

/**
 * The net-refresh and road-condition views are looked up only when the locate mode is not 2, so
 * code outside the constructor null-checks them before use.
 */
public class RouteGuideToolbar extends BaseSubView {
	private CarViewController carViewController;
	private ImageButton modeButton;
	private ZoomController zoomController;
	private ImageButton pauseButton;
	private ImageButton speedButton;
	private ImageButton overviewButton;
	private ImageButton netRefreshButton;
	private ProgressBar progressBar;
	private ImageButton roadConditionButton;
	private ImageView netRefreshNewbieView;
	Context context;
	/**
	 * Cycles 1, 2, 3 and back to 1 in switchSpeed, and setDayMode redraws the speed icon from it
	 * alone.
	 */
	private int speedStep = 1;
	int selectedGuideMode;
	/**
	 * Holds 1 while guidance runs and 2 after togglePause has paused it; any other value makes
	 * togglePause do nothing.
	 */
	private int pauseState = 1;
	private boolean dayMode = true;
	/**
	 * Mirrors the NAVI_ITS_ON_OFF preference, and toggleIts changes state only while the two
	 * agree.
	 */
	private boolean itsEnabled = false;
	LinearLayout netRefreshLayout;
	/**
	 * Lets setGuideMode send its mode statistics event once; it is cleared after mode 1 or 2
	 * reports and stays set for mode 3.
	 */
	private boolean firstStatPending = true;

	// Lets ToolbarClickListener reach the private click handlers.
	static void requestTogglePause(RouteGuideToolbar toolbar, Context context) {
		toolbar.togglePause(context);
	}

	static void requestSpaceSearchTap(RouteGuideToolbar toolbar, Context context) {
		toolbar.onSpaceSearchTap(context);
	}

	/**
	 * Every id looked up here must exist in containerView, because each lookup is used at once
	 * without a null check. The mode, zoom and overview controls start invisible and appear only
	 * in onShow.
	 */
	public RouteGuideToolbar(Context context, final View containerView,
			RouteGuideListener listener) {
		this.context = context;
		this.listener = listener;
		carViewController = new CarViewController(context, containerView);
		modeButton = (ImageButton) containerView
				.findViewById(R.id.turquoise);
		modeButton.setVisibility(View.INVISIBLE);
		progressBar = (ProgressBar) containerView
				.findViewById(R.id.mediumseagreen);
		progressBar.setVisibility(View.GONE);
		modeButton.setOnClickListener(new ModeClickListener(this, context));
		zoomController = new ZoomController(context, containerView);
		zoomController.getView().setVisibility(View.INVISIBLE);
		zoomController.setListener(new ZoomListener(this));
		pauseButton = (ImageButton) containerView
				.findViewById(R.id.dimgrey);
		pauseButton.setOnClickListener(new ToolbarClickListener(this, context));
		// dayMode is still its initial true here, so the day drawables are always the ones chosen;
		// setDayMode swaps them later.
		if (BNavConfig.pRGLocateMode == 2) {
			pauseButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources()
					.getDrawable(R.drawable.indicator_bg_top) : JarUtils
					.getResources().getDrawable(R.drawable.item_map_bg_none));
			pauseButton.setVisibility(View.VISIBLE);
		} else {
			pauseButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.more_road) : JarUtils
					.getResources().getDrawable(R.drawable.more_score));
			pauseButton.setVisibility(View.INVISIBLE);
		}

		speedButton = (ImageButton) containerView
				.findViewById(R.id.mediumaquamarine);
		speedButton.setImageDrawable(dayMode == true ? JarUtils.getResources()
				.getDrawable(R.drawable.search_clear_pressed) : JarUtils
				.getResources().getDrawable(R.drawable.splash_loading_bg));
		speedButton
				.setOnClickListener(new SpeedClickListener(this, context));
		if (BNavConfig.pRGLocateMode == 2) {
			speedButton.setVisibility(View.VISIBLE);
		} else {
			speedButton.setVisibility(View.INVISIBLE);
			// These three lookups happen only outside locate mode 2, which is why
			// netRefreshButton, netRefreshLayout and roadConditionButton can be null in later
			// methods.
			netRefreshButton = (ImageButton) containerView
					.findViewById(R.id.cornflowerblue);
			netRefreshLayout = (LinearLayout) containerView
					.findViewById(R.id.cadetblue);
			netRefreshNewbieView = (ImageView) containerView
					.findViewById(R.id.darkolivegreen);
			if (BNavConfig.pRGNetRefreshEnable) {
				netRefreshButton.setBackgroundDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.android_layout_bg) : JarUtils
						.getResources().getDrawable(
								R.drawable.actionbar_left_white));
				netRefreshButton
						.setImageDrawable(dayMode == true ? JarUtils
								.getResources().getDrawable(
										R.drawable.my_personal_click_login)
								: JarUtils
										.getResources()
										.getDrawable(R.drawable.navi_map_gps));
				netRefreshButton.setVisibility(View.VISIBLE);
				PreferenceHelper pref = PreferenceHelper.getInstance(context
						.getApplicationContext());
				// The newbie hint shows while the sp_net_refresh_newbie_guide preference is true,
				// which is also the default when it was never written; NewbieClickListener is
				// handed the same preference helper.
				if (pref.getBoolean("sp_net_refresh_newbie_guide",
						true)) {
					netRefreshLayout.setVisibility(View.VISIBLE);
					netRefreshNewbieView
							.setOnClickListener(new NewbieClickListener(this,
									pref));
				}
				netRefreshButton
						.setOnClickListener(new NetRefreshClickListener(this));
			} else {
				netRefreshButton.setVisibility(View.INVISIBLE);
				netRefreshLayout.setVisibility(View.INVISIBLE);
			}

			// Runs after pauseButton has been found, because initRoadCondition hides that button
			// when road condition is enabled.
			initRoadCondition(containerView);

		}

		overviewButton = (ImageButton) containerView
				.findViewById(R.id.mediumslateblue);
		overviewButton.setOnClickListener(new OverviewListener(this));
		overviewButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Stops the car-view and zoom controllers without changing any visibility.
	 */
	public void refreshViews() {
		stopCarView();
		stopZoom();
	}

	@Override
	protected void onShow() {
		// One rotate animation is shared by every button. It is set only on views that are not
		// already shown, so a button that is already visible does not replay it.
		Animation comingAnimation = JarUtils.loadAnimation(context,
				R.anim.loading_rotate);
		carViewController.show();
		if (modeButton.isShown() == false) {
			modeButton.setAnimation(comingAnimation);
		}
		modeButton.setVisibility(View.VISIBLE);
		if (overviewButton.isShown() == false) {
			overviewButton.setAnimation(comingAnimation);
		}
		overviewButton.setVisibility(View.VISIBLE);
		if (zoomController.getView().isShown() == false) {
			zoomController.getView().setAnimation(comingAnimation);
		}
		zoomController.show();
		// With road condition enabled in locate mode 1, the pause button's visibility is left as
		// it is, keeping the hidden state that initRoadCondition gave it.
		if (BNavConfig.pRGRoadConditionEnable
				&& BNavConfig.pRGLocateMode == 1) {
		} else {
			if (pauseButton.isShown() == false) {
				pauseButton.setAnimation(comingAnimation);
			}
			pauseButton.setVisibility(View.VISIBLE);
		}

		// In locate mode 2 the pause icon is restored from pauseState; for example, pauseState 2
		// in day mode shows kuang_bk, the same icon togglePause set when pausing.
		if (BNavConfig.pRGLocateMode == 2) {
			if (1 == pauseState) {
				pauseButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.indicator_bg_top) : JarUtils
						.getResources().getDrawable(
								R.drawable.item_map_bg_none));
			} else {
				pauseButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(R.drawable.kuang_bk)
						: JarUtils.getResources().getDrawable(
								R.drawable.level_frontback));
			}

			if (speedButton.isShown() == false) {
				speedButton.setAnimation(comingAnimation);
			}
			speedButton.setVisibility(View.VISIBLE);
		} else {
			speedButton.setVisibility(View.INVISIBLE);
			// The null check covers locate mode 2 too, where the net-refresh button was never
			// looked up.
			if (BNavConfig.pRGNetRefreshEnable && null != netRefreshButton) {
				if (netRefreshButton.isShown() == false) {
					netRefreshButton.setAnimation(comingAnimation);
				}
				netRefreshButton.setVisibility(View.VISIBLE);
			}
			if (BNavConfig.pRGRoadConditionEnable && null != roadConditionButton) {
				if (roadConditionButton.isShown() == false) {
					roadConditionButton.setAnimation(comingAnimation);
				}
				roadConditionButton.setVisibility(View.VISIBLE);
			}

		}
		super.onShow();
	}

	@Override
	protected void onHide() {
		// Mirrors onShow with the push_down_in animation: each view is animated only if it is
		// currently shown, and then it is made invisible.
		Animation goingAnimation = JarUtils.loadAnimation(context,
				R.anim.push_down_in);
		if (zoomController.getView().isShown()) {
			zoomController.getView().setAnimation(goingAnimation);
		}
		zoomController.hide();
		if (modeButton.isShown()) {
			modeButton.setAnimation(goingAnimation);
		}
		modeButton.setVisibility(View.INVISIBLE);

		if (overviewButton.isShown()) {
			overviewButton.setAnimation(goingAnimation);
		}
		overviewButton.setVisibility(View.INVISIBLE);

		if (BNavConfig.pRGRoadConditionEnable
				&& BNavConfig.pRGLocateMode == 1) {
		} else {
			if (pauseButton.isShown()) {
				pauseButton.setAnimation(goingAnimation);
			}
			pauseButton.setVisibility(View.INVISIBLE);
		}

		if (BNavConfig.pRGLocateMode == 2) {
			if (speedButton.isShown()) {
				speedButton.setAnimation(goingAnimation);
			}
		}
		// The speed button is hidden in every mode, even though it is only animated in locate mode
		// 2.
		speedButton.setVisibility(View.INVISIBLE);

		// The net-refresh views are hidden only while the feature flag is on and both views were
		// looked up.
		if (BNavConfig.pRGNetRefreshEnable && null != netRefreshButton
				&& null != netRefreshLayout) {
			if (netRefreshButton.isShown()) {
				netRefreshButton.setAnimation(goingAnimation);
			}
			if (netRefreshLayout.isShown()) {
				netRefreshLayout.setAnimation(goingAnimation);
			}
			netRefreshButton.setVisibility(View.INVISIBLE);
			netRefreshLayout.setVisibility(View.INVISIBLE);
		}
		if (BNavConfig.pRGRoadConditionEnable && null != roadConditionButton) {
			if (roadConditionButton.isShown()) {
				roadConditionButton.setAnimation(goingAnimation);
			}
			roadConditionButton.setVisibility(View.INVISIBLE);
		}
		super.onHide();
	}

	private void stopCarView() {
		carViewController.stop();
	}

	private void stopZoom() {
		zoomController.stop();
	}

	/**
	 * The argument is a drawable id, not a plain number. menu_meter_select maps to
	 * selectedGuideMode 1, navi_map_gps_1 to 2 and more_life to 3, and any other id changes
	 * nothing. Only modes 1 and 2 send the one-time statistics event, using a different event id
	 * in locate mode 2.
	 */
	public void setGuideMode(int modeType) {
		if (modeType == R.drawable.menu_meter_select) {
			modeButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.menu_meter_select)
					: JarUtils.getResources().getDrawable(R.drawable.menu_route));
			selectedGuideMode = 1;
			if (firstStatPending && context != null) {
				if (BNavConfig.pRGLocateMode == 2) {
					BNStatisticsManager.onEvent(context, "10123", "10123");
				} else {
					BNStatisticsManager.onEvent(context, "10129", "10129");
				}
				firstStatPending = false;
			}
		} else if (modeType == R.drawable.navi_map_gps_1) {
			modeButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(
									R.drawable.navi_map_gps_1) : JarUtils
							.getResources()
							.getDrawable(R.drawable.navi_map_gps_2));
			selectedGuideMode = 2;
			if (firstStatPending && context != null) {
				if (BNavConfig.pRGLocateMode == 2) {
					BNStatisticsManager.onEvent(context, "10121", "10121");
				} else {
					BNStatisticsManager.onEvent(context, "10127", "10127");
				}
				firstStatPending = false;
			}
		} else if (modeType == R.drawable.more_life) {
			modeButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(R.drawable.more_life)
							: JarUtils.getResources().getDrawable(
									R.drawable.more_map));
			selectedGuideMode = 3;
		}
	}

	/**
	 * Acts on pauseButton, not roadConditionButton, and hides it with GONE, so it frees its layout
	 * space. It does nothing when road condition is enabled in locate mode 1.
	 */
	public void setRoadConditionVisible(boolean visible) {
		if (BNavConfig.pRGRoadConditionEnable
				&& BNavConfig.pRGLocateMode == 1) {
			return;
		}
		if (null != pauseButton) {
			if (visible) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing in locate mode 2, where the button was never looked up. Hiding also hides the
	 * newbie hint layout, but showing does not bring the hint back.
	 */
	public void setNetRefreshVisible(boolean visible) {
		if (null != netRefreshButton) {
			if (visible) {
				netRefreshButton.setVisibility(View.VISIBLE);
			} else {
				netRefreshButton.setVisibility(View.INVISIBLE);
				if (null != netRefreshLayout) {
					netRefreshLayout.setVisibility(View.INVISIBLE);
				}
			}

		}
	}

	/**
	 * Does nothing when road condition is disabled or the locate mode is 2, because the button is
	 * then null.
	 */
	public void setItsVisible(boolean isVisible) {
		if (null != roadConditionButton) {
			if (isVisible) {
				roadConditionButton.setVisibility(View.VISIBLE);
			} else {
				roadConditionButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setModeButtonVisible(boolean isVisible) {
		if (isVisible) {
			modeButton.setVisibility(View.VISIBLE);
		} else {
			modeButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each tap sends the next guidance speed and shows the icon for the step it moves to. Step 1
	 * sends 20 and becomes 2, step 2 sends 40 and becomes 3, and step 3 sends -60 and returns to
	 * 1. Each icon set here is the one setDayMode draws for the new speedStep, so a day/night
	 * switch keeps it. A speedStep outside 1 to 3 does nothing.
	 */
	final void switchSpeed() {
		switch (speedStep) {
		case 1:
			BNRouteGuider.getInstance().setGuidanceSpeed(20);
			speedButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(
									R.drawable.splash_loading_item) : JarUtils
							.getResources().getDrawable(
									R.drawable.splash_start));
			speedStep++;
			break;
		case 2:
			BNRouteGuider.getInstance().setGuidanceSpeed(40);
			speedButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(
									R.drawable.start_button_selector) : JarUtils
							.getResources().getDrawable(R.drawable.text_delete));
			speedStep++;
			break;
		case 3:
			BNRouteGuider.getInstance().setGuidanceSpeed(-60);
			speedButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(
									R.drawable.search_clear_pressed) : JarUtils
							.getResources().getDrawable(
									R.drawable.splash_loading_bg));
			speedStep = 1;
			break;
		}
	}

	// called from ToolbarClickListener.onClick()
	private void togglePause(Context context) {
		// Each branch sends its statistics event before the pause or resume call, then sets the
		// icon that onShow and setDayMode also draw for the new pauseState.
		if (pauseState == 1) {
			BNStatisticsManager.onEvent(context, "10116", "10116");
			BNRouteGuider.getInstance().pauseRouteGuide();
			pauseButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.kuang_bk) : JarUtils
					.getResources().getDrawable(R.drawable.level_frontback));
			pauseState = 2;
		} else if (pauseState == 2) {
			BNStatisticsManager.onEvent(context, "10117", "10117");
			BNRouteGuider.getInstance().resumeRouteGuide();
			pauseButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.indicator_bg_top)
					: JarUtils.getResources().getDrawable(
							R.drawable.item_map_bg_none));
			pauseState = 1;
		}
	}

	// called from ToolbarClickListener.onClick()
	private void onSpaceSearchTap(Context context) {
		// Moves the FSM to SpaceSearch and schedules a 60000 ms timeout; while in that state,
		// ToolbarClickListener no longer calls back here.
		BNStatisticsManager.onEvent(context, "10139", "10139");
		RouteGuideFSM.getInstance().run("SpaceSearch");
		RouteGuideController.getInstance().scheduleTimeout(60000);
	}

	/**
	 * Left empty; ToolbarClickListener calls it for taps made in the SpaceSearch state.
	 */
	final void onNoop() {
	}

	public void onCleared() {
	}

	/**
	 * Resets rotation, overlook and offsets, and moves the center to the car position converted by
	 * JNITools.LL2MC and read back as MCx and MCy. It then applies the status with 300 as the
	 * second argument of setMapStatus. Nothing happens when MapStateController has no status.
	 */
	final void recenterMap() {
		GeoPoint carPoint = ViaPointManager.getInstance().getCurrentPoint();
		MapStatus mapStatus = MapStateController.getInstance().getMapStatus();

		if (null != mapStatus) {
			mapStatus._Rotation = 1;
			mapStatus._Overlooking = 0;
			mapStatus._Xoffset = 0;
			mapStatus._Yoffset = 0;
			Bundle bundle = JNITools.LL2MC(
					(carPoint.getLongitudeE6() / 100000.0),
					(carPoint.getLatitudeE6() / 100000.0));
			mapStatus._CenterPtX = bundle.getInt("MCx");
			mapStatus._CenterPtY = bundle.getInt("MCy");
			MapStateController.getInstance().setMapStatus(mapStatus, 300);
		}
	}

	/**
	 * The flag is stored before the null check, so later redraws use it even when this call
	 * returns early because views are missing.
	 */
	public void setDayMode(boolean flag) {
		dayMode = flag;

		if (null == carViewController || modeButton == null
				|| pauseButton == null || zoomController == null
				|| overviewButton == null) {
			return;
		}
		// The mode icon follows the FSM state name: Car3D, North2D and BrowseMap or SpaceSearch
		// each get their own icon, and any other state keeps the current one.
		String currentStateName = RouteGuideFSM.getInstance().getCurrentState();

		modeButton.setBackgroundDrawable(dayMode == true ? JarUtils
				.getResources().getDrawable(R.drawable.android_layout_bg)
				: JarUtils.getResources().getDrawable(
						R.drawable.actionbar_left_white));
		overviewButton.setBackgroundDrawable(dayMode == true ? JarUtils
				.getResources().getDrawable(R.drawable.android_layout_bg)
				: JarUtils.getResources().getDrawable(
						R.drawable.actionbar_left_white));

		if ("Car3D".equals(currentStateName))
			modeButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.menu_meter_select)
					: JarUtils.getResources().getDrawable(R.drawable.menu_route));
		else if ("North2D".equals(currentStateName))
			modeButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(
									R.drawable.navi_map_gps_1) : JarUtils
							.getResources()
							.getDrawable(R.drawable.navi_map_gps_2));
		else if ("BrowseMap".equals(currentStateName)
				|| "SpaceSearch".equals(currentStateName)) {
			modeButton
					.setImageDrawable(dayMode == true ? JarUtils
							.getResources().getDrawable(R.drawable.more_life)
							: JarUtils.getResources().getDrawable(
									R.drawable.more_map));
		}
		pauseButton.setBackgroundDrawable(dayMode == true ? JarUtils
				.getResources().getDrawable(R.drawable.android_layout_bg)
				: JarUtils.getResources().getDrawable(
						R.drawable.actionbar_left_white));

		// Outside locate mode 2 the pause button always gets the same pair of icons, whatever
		// pauseState holds.
		if (BNavConfig.pRGLocateMode == 2) {
			if (1 == pauseState) {
				pauseButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.indicator_bg_top) : JarUtils
						.getResources().getDrawable(
								R.drawable.item_map_bg_none));
			} else {
				pauseButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(R.drawable.kuang_bk)
						: JarUtils.getResources().getDrawable(
								R.drawable.level_frontback));
			}
		} else {
			pauseButton.setImageDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.more_road) : JarUtils
					.getResources().getDrawable(R.drawable.more_score));
		}

		zoomController.setDayMode(dayMode);

		if (null != speedButton) {
			speedButton.setBackgroundDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.android_layout_bg)
					: JarUtils.getResources().getDrawable(
							R.drawable.actionbar_left_white));
			// speedStep alone picks the icon, matching what switchSpeed set after its last step.
			switch (speedStep) {
			case 1:
				speedButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.search_clear_pressed) : JarUtils
						.getResources().getDrawable(
								R.drawable.splash_loading_bg));
				break;
			case 2:
				speedButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.splash_loading_item) : JarUtils
						.getResources().getDrawable(R.drawable.splash_start));
				break;
			case 3:
				speedButton.setImageDrawable(dayMode == true ? JarUtils
						.getResources().getDrawable(
								R.drawable.start_button_selector) : JarUtils
						.getResources().getDrawable(R.drawable.text_delete));
				break;
			}
		}

		if (BNavConfig.pRGNetRefreshEnable && null != netRefreshButton) {
			netRefreshButton.setBackgroundDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.android_layout_bg)
					: JarUtils.getResources().getDrawable(
							R.drawable.actionbar_left_white));
			netRefreshButton
					.setImageDrawable(dayMode == true ? JarUtils.getResources()
							.getDrawable(R.drawable.my_personal_click_login)
							: JarUtils.getResources().getDrawable(
									R.drawable.navi_map_gps));
		}

		if (BNavConfig.pRGRoadConditionEnable && null != roadConditionButton) {
			roadConditionButton.setBackgroundDrawable(dayMode == true ? JarUtils
					.getResources().getDrawable(R.drawable.android_layout_bg)
					: JarUtils.getResources().getDrawable(
							R.drawable.actionbar_left_white));
			// refreshItsIcon reads dayMode, so it has to run after the field was updated at the
			// top of this method.
			refreshItsIcon();
		}

		carViewController.setDayMode(dayMode);
	}

	public void setZoomEnabled(boolean enabled) {
		if (null != zoomController)
			zoomController.setEnabled(enabled);
	}

	/**
	 * Loads itsEnabled from the NAVI_ITS_ON_OFF preference (default false) and reports the current
	 * state as event 10153 or 10154. It then hides pauseButton, which onShow and
	 * setRoadConditionVisible leave alone afterwards in locate mode 1. It is called only from the
	 * constructor, outside locate mode 2.
	 */
	private void initRoadCondition(View containerView) {
		if (BNavConfig.pRGRoadConditionEnable) {
			roadConditionButton = (ImageButton) containerView
					.findViewById(R.id.indigo);
			itsEnabled = PreferenceHelper.getInstance(context).getBoolean(
					"NAVI_ITS_ON_OFF", false);
			if (itsEnabled) {
				BNStatisticsManager.onEvent(context, "10153", "10153");
			} else {
				BNStatisticsManager.onEvent(context, "10154", "10154");
			}
			refreshItsIcon();
			roadConditionButton.setOnClickListener(new ItsClickListener(this));
			pauseButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Changes state only when itsEnabled and the NAVI_ITS_ON_OFF preference agree. When both are
	 * off, it turns the layer on if the network is available, and otherwise shows a toast and
	 * stays off. When both are on, it hides the layer and clears the preference. If they disagree,
	 * neither branch runs, but event 10152 is still sent and the icon is redrawn.
	 */
	final void toggleIts() {
		if (!itsEnabled
				&& !PreferenceHelper.getInstance(context).getBoolean(
						"NAVI_ITS_ON_OFF", false)) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				MapStateController.getInstance().enableItsUpdate(true);
				MapStateController.getInstance().showItsLayer(true);
				PreferenceHelper.getInstance(context).putBoolean(
						"NAVI_ITS_ON_OFF", true);
				itsEnabled = true;
				TipTool.onCreateToastDialog(
						context,
						JarUtils
								.getResources()
								.getString(
										R.string.bottom_tab_padding_drawable));
				BNStatisticsManager.onEvent(context, "10153", "10153");
			} else {
				TipTool.onCreateToastDialog(
						context,
						JarUtils.getResources().getString(
								R.string.bottom_tab_padding_up));
				itsEnabled = false;
			}
		} else if (itsEnabled
				&& PreferenceHelper.getInstance(context).getBoolean(
						"NAVI_ITS_ON_OFF", false)) {
			MapStateController.getInstance().showItsLayer(false);
			PreferenceHelper.getInstance(context).putBoolean(
					"NAVI_ITS_ON_OFF", false);
			itsEnabled = false;
			TipTool.onCreateToastDialog(
					context,
					JarUtils.getResources().getString(
							R.string.actionbar_text_padding_left));
			BNStatisticsManager.onEvent(context, "10154", "10154");
		}
		BNStatisticsManager.onEvent(context, "10152", "10152");
		refreshItsIcon();
	}

	/**
	 * Picks one of four icons from itsEnabled and dayMode, and does nothing when the button was
	 * never looked up.
	 */
	private void refreshItsIcon() {
		if (null != roadConditionButton) {
			if (itsEnabled) {
				roadConditionButton
						.setImageDrawable(dayMode == true ? JarUtils
								.getResources().getDrawable(
										R.drawable.ble_connected) : JarUtils
								.getResources().getDrawable(
										R.drawable.blue_button_background));
			} else {
				roadConditionButton
						.setImageDrawable(dayMode == true ? JarUtils
								.getResources().getDrawable(
										R.drawable.auto_clear_selector)
								: JarUtils.getResources().getDrawable(
										R.drawable.background_corners));
			}
		}
	}

}
