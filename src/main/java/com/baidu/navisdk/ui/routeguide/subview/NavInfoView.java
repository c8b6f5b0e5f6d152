package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.car.R;

/** The guidance info bar at the bottom: a line of text ("guide") about the road ahead. */
public class NavInfoView extends BaseSubView {
	private TextView infoView;

	public NavInfoView(Activity activity, ViewGroup container, RouteGuideListener listener) {
		this.listener = listener;
		infoView = (TextView) container.findViewById(R.id.rg_nav_info);
	}

	/**
	 * Afterwards every method does nothing, since each one checks infoView.
	 */
	public void release() {
		infoView = null;
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void update(Bundle b) {
		// A bundle without "guide" leaves the shown text as it is.
		if (infoView != null && b != null && b.containsKey("guide")) {
			infoView.setText(b.getString("guide"));
		}
	}

	/** Whether the guide text is new, so worth showing. */
	public boolean check(String guide, String turnIcon) {
		// Null, empty, or the text already shown gives false. Example: "Turn left" shown and "Turn
		// left" given gives false.
		return infoView != null && !TextUtils.isEmpty(guide) && !guide.equals(infoView.getText().toString());
	}

	@Override
	protected void onShow() {
		if (infoView != null) {
			infoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onHide() {
		if (infoView != null) {
			infoView.setVisibility(View.GONE);
		}
	}
}
