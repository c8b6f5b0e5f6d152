package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.zenrovia.car.R;

/** The car mark in the toolbar's corner, shown with the toolbar. */
public class CarViewController {
	private final View carView;

	public CarViewController(Context context, View container) {
		// The container must hold rg_car; the other methods use carView without a check.
		carView = container.findViewById(R.id.rg_car);
	}

	public void show() {
		carView.setVisibility(View.VISIBLE);
	}

	public void stop() {
		carView.clearAnimation();
	}

	public void setDayMode(boolean day) {
		// In day mode the background is fully transparent.
		carView.setBackgroundColor(day ? 0x00000000 : 0x99263238);
	}
}
