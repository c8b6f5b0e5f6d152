package com.baidu.navisdk.ui.routeguide.subview.hud;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.os.Bundle;

import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

/**
 * The HUD: the next turn, its distance, the road and the heading, large on black and upside down,
 * to be read in the windscreen from a phone lying on the dashboard. A tap leaves it.
 */
public class HudView {
	private final LinearLayout root;
	private final ImageView turnView;
	private final TextView distanceView;
	private final TextView roadView;
	private final TextView headingView;

	public HudView(Activity activity, ViewGroup container) {
		root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.BLACK);
		// Mirrored vertically so the text reads the right way in the windscreen reflection.
		root.setScaleY(-1);
		root.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RouteGuideFSM.getInstance().run(RouteGuideFSM.EVENT_BACK);
			}
		});
		turnView = new ImageView(activity);
		root.addView(turnView, new LinearLayout.LayoutParams(160, 160));
		// Rows follow call order, since text() appends to root: distance, road, heading, below the
		// turn icon.
		distanceView = text(activity, 56);
		roadView = text(activity, 28);
		headingView = text(activity, 20);
		container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds the view to root itself, so the order of calls fixes the order of rows.
	 */
	private TextView text(Activity activity, int size) {
		TextView t = new TextView(activity);
		t.setTextColor(0xFF7CFC00);
		t.setTextSize(size);
		root.addView(t);
		return t;
	}

	/** Keys hud_remaindist, hud_resid (drawable), hud_nextroad, hud_head_angle (degrees). */
	public void update(Bundle b) {
		// Distance and heading are set on every update, unlike the icon and road below.
		distanceView.setText(b.getString("hud_remaindist"));
		// Without these keys the turn icon and road name keep their last values.
		if (b.containsKey("hud_resid")) {
			turnView.setImageResource(b.getInt("hud_resid"));
		}
		if (b.containsKey("hud_nextroad")) {
			roadView.setText(b.getString("hud_nextroad"));
		}
		headingView.setText(b.getString("hud_head_angle") + "°");
	}

	public void show() {
		root.setVisibility(View.VISIBLE);
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}

	public void refresh() {
		// Only asks for a layout pass; the shown values change only through update.
		root.requestLayout();
	}
}
