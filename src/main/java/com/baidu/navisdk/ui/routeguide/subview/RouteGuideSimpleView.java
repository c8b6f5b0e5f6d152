package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.model.ContinueNaviHistoryHelper;
import com.baidu.navisdk.util.SysOSAPI;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.RoutePlanUtil;
import com.zenrovia.car.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteGuideSimpleView extends BaseSubView {
	private TextView distanceView;
	private TextView totalDistanceView;
	private TextView timeView;
	private RelativeLayout rootLayout;
	private RelativeLayout touchLayout;
	private RelativeLayout panelLayout;
	private RelativeLayout iconLayout;
	private RelativeLayout turnLayout;
	private RelativeLayout progressLayout;
	HashMap cache = new HashMap();
	private View roadLayout;
	TextView roadNameView;
	private ImageView turnIcon;
	private ImageView gpsIcon;
	private TextView satelliteText;
	private ProgressBar progressBar;
	FrameLayout containerFrame;
	ImageView arrowImage;
	private boolean isVisible;
	/** Whether the via point now being approached was already dropped from the node list. */
	private boolean viaPointDropped;
	private int largeTextSize = 15;
	private int smallTextSize = 15;
	Context context;

	private void updateGpsIcon() {
		// Locate mode 2 shows a different icon and hides the satellite count. Any other mode shows
		// both.
		if (BNavConfig.pRGLocateMode == 2) {
			this.gpsIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(R.drawable.popup_side));
			this.satelliteText.setVisibility(View.GONE);
		} else {
			this.gpsIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(R.drawable.pre_down_));
			this.satelliteText.setVisibility(View.VISIBLE);
		}
		this.gpsIcon.setVisibility(View.VISIBLE);
	}

	public RouteGuideSimpleView(Context context, View parent,
			RouteGuideListener listener) {
		this.context = context;
		this.listener = listener;
		this.rootLayout = ((RelativeLayout) parent
				.findViewById(R.id.palegreen));
		this.containerFrame = ((FrameLayout) parent
				.findViewById(R.id.mediumpurple));
		this.touchLayout = ((RelativeLayout) parent
				.findViewById(R.id.lightgreen));
		this.arrowImage = ((ImageView) parent
				.findViewById(R.id.darkviolet));
		this.panelLayout = ((RelativeLayout) parent
				.findViewById(R.id.lightskyblue));
		this.iconLayout = ((RelativeLayout) this.panelLayout
				.findViewById(R.id.skyblue));
		this.turnLayout = ((RelativeLayout) this.panelLayout
				.findViewById(R.id.aquamarine));
		this.progressLayout = ((RelativeLayout) this.panelLayout
				.findViewById(R.id.olive));
		this.turnIcon = ((ImageView) parent
				.findViewById(R.id.darkseagreen));
		this.distanceView = ((TextView) parent
				.findViewById(R.id.saddlebrown));
		this.progressBar = ((ProgressBar) parent
				.findViewById(R.id.darkmagenta));

		this.progressBar.setProgress(0);
		this.touchLayout.setOnTouchListener(new PanelTouchListener(this));

		this.roadLayout = parent.findViewById(R.id.darkred);
		this.roadNameView = ((TextView) parent
				.findViewById(R.id.blueviolet));
		this.totalDistanceView = ((TextView) parent
				.findViewById(R.id.grey));

		this.timeView = ((TextView) parent
				.findViewById(R.id.lawngreen));
		this.roadLayout.setOnTouchListener(new RoadTouchListener(this));

		this.gpsIcon = ((ImageView) parent
				.findViewById(R.id.purple));
		this.satelliteText = ((TextView) parent
				.findViewById(R.id.maroon));
		updateGpsIcon();

		// Converts 15 to pixels by screen density, for example 15 * 2.0 = 30 px, because
		// AbsoluteSizeSpan given only a size treats it as pixels.
		this.largeTextSize = ((int) (15.0F * SysOSAPI.density));
		this.smallTextSize = ((int) (15.0F * SysOSAPI.density));

		setupDefaults();
	}

	@Override
	public void show() {
		LogUtil.e("RouteGuide", "show BEGIN");
		this.rootLayout.setVisibility(View.VISIBLE);
		this.roadLayout.setVisibility(View.VISIBLE);
		this.isVisible = true;
	}

	@Override
	public void hide() {
		// INVISIBLE, so the views keep their layout space, unlike GONE used elsewhere.
		this.rootLayout.setVisibility(View.INVISIBLE);
		this.roadLayout.setVisibility(View.INVISIBLE);
		this.isVisible = false;
	}

	/**
	 * "updatetype" 1 carries the next maneuver and type 2 carries route totals. A missing key
	 * reads as 0 and is only logged.
	 */
	public void updateData(Bundle b) {
		if (b == null) {
			return;
		}
		LogUtil.e("RouteGuide", "updateData");
		int updateType = b.getInt("updatetype");
		if (updateType == 1) {
			int remainDist = b.getInt("remain_dist");
			int startDist = b.getInt("start_dist");
			LogUtil.e("RouteGuide", "next road startDist = " + startDist
					+ " Rem = " + remainDist);
			updateProgress(remainDist, startDist);
			StringBuffer distFormatted = new StringBuffer();
			RoutePlanUtil.formatDistance(remainDist, RoutePlanUtil.UnitLangEnum.ZH,
					distFormatted);
			// This check never fails here because the buffer was created just above.
			if (distFormatted != null) {
				setDistanceText(distFormatted.toString());
			}
			if (b.containsKey("resid")) {
				int resId = b.getInt("resid");
				this.turnIcon.setImageDrawable(JarUtils.getResources()
						.getDrawable(resId));
			}
			if (b.containsKey("road_name")) {
				String name = b.getString("road_name");
				LogUtil.e("RouteGuide", name);
				this.roadNameView.setText(name);
			}
		} else if (updateType == 2) {
			int totalDist = b.getInt("totaldist");
			int totalTime = b.getInt("totaltime");
			StringBuffer distFormatted = new StringBuffer();
			RoutePlanUtil.formatDistance(totalDist,
					RoutePlanUtil.UnitLangEnum.ZH, distFormatted);
			setTotalDistanceText(distFormatted.toString());
			setTimeText(RoutePlanUtil.formatTime2(totalTime,
					2));
		}else{
			LogUtil.e("RouteGuide", "SimpleGuideModel updateType = " + updateType);
		}
	}

	private void updateProgress(int remainDist, int startDist) {
		int pos;
		// A remaining or start distance of zero or less counts as arrived and fills the bar. That
		// check also keeps a zero startDist out of the divisor below.
		if ((remainDist <= 0) || (startDist <= 0)) {
			pos = 100;
		} else {
			// A remaining distance larger than the start distance would give a negative percent,
			// so the bar is held at empty instead.
			if (remainDist > startDist)
				pos = 0;
			else {
				// Integer math gives the percent of this maneuver already covered: startDist 500
				// and remainDist 120 give 100 * 380 / 500 = 76. The multiply runs before the divide so
				// the result is not truncated to 0.
				pos = 100 * (startDist - remainDist) / startDist;
			}
		}
		LogUtil.e("RouteGuide", "next road Pos = " + pos + " startDist = "
				+ startDist + " Rem = " + remainDist);
		this.progressBar.setProgress(pos);
	}

	public void updateSatelliteCount(Integer satellites) {
		// In locate mode 2 the icon is left as set by updateGpsIcon and the text is not
		// updated.
		if (BNavConfig.pRGLocateMode == 2)
			return;
		// Below 3, 3 to 5 inclusive and above 5 each pick a different icon. The branches cover
		// every int, and the number is always shown as text. A null count throws when it is
		// unboxed.
		if (satellites.intValue() < 3)
			this.gpsIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(R.drawable.pre_down_));
		else if ((satellites.intValue() >= 3) && (satellites.intValue() <= 5))
			this.gpsIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(R.drawable.previous_month));
		else if (satellites.intValue() > 5)
			this.gpsIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(R.drawable.pre_));
		this.satelliteText.setText(satellites.toString());
	}

	/**
	 * Unlike updateData, every field here is optional and applied when its key is present. A null
	 * bundle is not accepted here.
	 */
	public void updateFromBundle(Bundle b) {
		int turnIconId = 0;
		int remainDist = -1;
		if (b.containsKey("resid")) {
			turnIconId = b.getInt("resid");
			this.turnIcon.setImageDrawable(JarUtils.getResources()
					.getDrawable(turnIconId));
		}
		if (b.containsKey("remain_dist")) {
			remainDist = b.getInt("remain_dist");
			int startDist = b.getInt("start_dist");
			updateProgress(remainDist, startDist);
			StringBuffer distFormatted = new StringBuffer();
			RoutePlanUtil.formatDistance(remainDist, RoutePlanUtil.UnitLangEnum.ZH,
					distFormatted);

			if (distFormatted != null) {
				setDistanceText(distFormatted.toString());
			}
		}

		if (b.containsKey("road_name")) {
			String name = b.getString("road_name");
			this.roadNameView.setText(name);
		}
		if (b.containsKey("totaldist")) {
			int dist = b.getInt("totaldist");
			StringBuffer distFormatted = new StringBuffer();
			RoutePlanUtil.formatDistance(dist, RoutePlanUtil.UnitLangEnum.ZH,
					distFormatted);
			setTotalDistanceText(distFormatted.toString());
		}
		if (b.containsKey("totaltime")) {
			int time = b.getInt("totaltime");
			setTimeText(RoutePlanUtil.formatTime2(time,
					2));
		}
		// Close to a via point: drop it once, not again on the next updates of the same approach,
		// and save the remaining nodes in the background.
		boolean nearViaPoint = ((turnIconId == R.drawable.rg_turn_via_1) || (turnIconId == R.drawable.rg_turn_via_2))
				&& (remainDist < 120) && (remainDist >= 0);
		if ((RoutePlanModel.sNavNodeList.size() >= 3) && nearViaPoint && !viaPointDropped) {
			// Index 1 is the first node after the start, and the size check of at least three
			// keeps the destination in the list after removal. remainDist starts at -1 and is set only
			// when "remain_dist" is present, so without it this branch never runs. The lock keeps
			// the removal out of a history save that is reading the list.
			synchronized (ContinueNaviHistoryHelper.class) {
				RoutePlanModel.sNavNodeList.remove(1);
			}

			// The saved history is rebuilt off the UI thread from the list that was just
			// shortened.
			new Thread(new HistoryRefreshTask(this)).start();
		}
		viaPointDropped = nearViaPoint;
	}

	/**
	 * Histories are cleared before the re-add, so the store ends up holding exactly nodes 1..end
	 * of the current list with no duplicates. Index 0 is skipped, so the start node is not stored.
	 * The lock keeps the list and the store unchanged by other threads until the save is done.
	 */
	final void refreshHistory() {
		synchronized (ContinueNaviHistoryHelper.class) {
			ContinueNaviHistoryHelper.getInstance(this.context)
					.clearAllHistories();

			for (int i = 1; i < RoutePlanModel.sNavNodeList.size(); i++) {
				ContinueNaviHistoryHelper.getInstance(this.context).addHistory(
						(RoutePlanNode) RoutePlanModel.sNavNodeList.get(i));
			}
		}
	}

	public void clearCache() {
		this.cache.clear();
	}

	private void setTimeText(String text) {
		if (!(TextUtils.isEmpty(text))) {
			Spannable spanned = new SpannableString(text);
			// Each run of characters other than digits and '<' gets the size span, so only units
			// and labels are resized and numbers keep the view's own size.
			Pattern p = Pattern.compile("[^0-9<]+");
			Matcher m = p.matcher(text);
			while (m.find()) {
				// Exclusive at both ends, so text inserted at a span's edges does not inherit its
				// size.
				spanned.setSpan(new AbsoluteSizeSpan(largeTextSize), m.start(),
						m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.timeView.setText(spanned);
		}
	}

	private void setTotalDistanceText(String text) {
		if (!(TextUtils.isEmpty(text))) {
			Spannable spanned = new SpannableString(text);
			// The '.' is also kept out of the match here so decimal distances stay one unsized
			// run.
			Pattern p = Pattern.compile("[^0-9.<]+");
			Matcher m = p.matcher(text);
			while (m.find()) {
				spanned.setSpan(new AbsoluteSizeSpan(largeTextSize), m.start(),
						m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.totalDistanceView.setText(spanned);
		}
	}

	private void setDistanceText(String text) {
		if (!(TextUtils.isEmpty(text))) {
			Spannable spanned = new SpannableString(text);
			Pattern p = Pattern.compile("[^0-9.<]+");
			Matcher m = p.matcher(text);
			while (m.find()) {
				spanned.setSpan(new AbsoluteSizeSpan(smallTextSize), m.start(),
						m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.distanceView.setText(spanned);
		}
	}

	public void setupDefaults() {
	}

	public void showRoot() {
		this.rootLayout.setVisibility(View.VISIBLE);
	}

	public void animateHideRoad() {
		if (this.roadLayout != null) {
			Animation anim = JarUtils.loadAnimation(this.context,
					R.anim.push_left_out);
			anim.setAnimationListener(new HideAnimationListener(this));
			// The animation is attached only when the road name is not on screen, so a visible bar
			// is not replayed. The bar is made visible either way.
			if (!(this.roadNameView.isShown())) {
				this.roadLayout.setAnimation(anim);
			}
			this.roadNameView.setVisibility(View.VISIBLE);
			this.roadLayout.setVisibility(View.VISIBLE);
		}
	}

	public void slideOutRoad() {
		if (this.roadLayout != null) {
			Animation anim = JarUtils.loadAnimation(this.context,
					R.anim.push_left_out);
			if (!(this.roadNameView.isShown())) {
				this.roadLayout.setAnimation(anim);
			}
			this.roadLayout.setVisibility(View.VISIBLE);
		}
	}

	public void slideInRoad() {
		if (this.roadLayout != null) {
			Animation anim = JarUtils.loadAnimation(this.context,
					R.anim.push_right_in);
			anim.setAnimationListener(new ShowAnimationListener(this));
			// The slide-in animation is attached only while the road name is currently shown.
			if (this.roadNameView.isShown()) {
				this.roadLayout.setAnimation(anim);
			}
			this.roadLayout.setVisibility(View.VISIBLE);
		}
	}

	public void applyTheme(boolean isDayMode) {
		// The theme is skipped entirely if any of these views is missing. The other text views are
		// not checked.
		if ((this.touchLayout == null) || (this.roadLayout == null)
				|| (this.roadNameView == null))
			return;
		this.touchLayout
				.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
						.getDrawable(R.drawable.android_layout_bg)
						: JarUtils.getResources().getDrawable(
								R.drawable.actionbar_left_white));
		this.roadLayout
				.setBackgroundDrawable(isDayMode ? JarUtils.getResources()
						.getDrawable(R.drawable.android_layout_bg)
						: JarUtils.getResources().getDrawable(
								R.drawable.actionbar_left_white));

		// Colors are packed ARGB ints, and -1 is opaque white.
		this.roadNameView.setTextColor(isDayMode ? -11775138
				: -1);

		this.totalDistanceView
				.setTextColor(isDayMode ? -11775138 : -4997951);

		this.timeView.setTextColor(isDayMode ? -11775138 : -4997951);

		this.satelliteText.setTextColor(isDayMode ? -11775138 : -4997951);
	}

	public void showPanelLayout() {
		if ((this.rootLayout == null) || (this.containerFrame == null)
				|| (this.arrowImage == null)) {
			return;
		}
		this.rootLayout.setVisibility(View.VISIBLE);
		this.containerFrame.setVisibility(View.VISIBLE);
		// The pending animation on the frame is cancelled so it cannot override the visibility
		// just set.
		this.containerFrame.clearAnimation();
		this.arrowImage.setVisibility(View.GONE);
	}
}
