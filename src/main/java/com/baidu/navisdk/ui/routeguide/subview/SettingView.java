/*
 * Builds a padded text panel centred in the given container and hides it at once. A tap on the
 * panel does not change the colours itself: it asks RouteGuideController for the opposite mode.
 * setDayNightMode is where the flag is stored, the panel recoloured and the label rewritten
 * through update. onShow and onHide only switch the panel's visibility, and destroy detaches it
 * from the container.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/** The guidance settings panel: day or night colours, switched by a tap. */
public class SettingView extends BaseSubView {
	private final ViewGroup container;
	private final TextView panel;
	private boolean dayMode = true;

	public SettingView(Activity activity, ViewGroup container, RouteGuideListener listener) {
		this.listener = listener;
		this.container = container;
		panel = new TextView(activity);
		panel.setPadding(32, 32, 32, 32);
		panel.setTextSize(16);
		panel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tap sends the opposite of the stored flag, but dayMode itself changes only
				// inside setDayNightMode.
				RouteGuideController.getInstance().setDayNightMode(!dayMode);
			}
		});
		container.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		hide();
	}

	public void setDayNightMode(boolean day) {
		dayMode = day;
		panel.setBackgroundColor(day ? 0xF2FFFFFF : 0xF2263238);
		panel.setTextColor(day ? 0xFF212121 : 0xFFFFFFFF);
		// The label is rewritten so it names the new mode and what a tap would switch to.
		update();
	}

	public void update() {
		panel.setText(dayMode ? "日间模式（点击切换为夜间）" : "夜间模式（点击切换为日间）");
	}

	public void destroy() {
		container.removeView(panel);
	}

	@Override
	protected void onShow() {
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHide() {
		panel.setVisibility(View.GONE);
	}
}
