package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrovia.car.R;

/** The assist hint under the turn panel (a speed limit ahead); tapping it tells the listener. */
public class AssistGuideView extends BaseSubView {
	public interface OnAssistGuideListener {
		void onAssistGuideClick();
	}

	private final TextView hintView;
	private OnAssistGuideListener assistListener;

	public AssistGuideView(Context context, ViewGroup container, RouteGuideListener listener) {
		// This goes to the base class field. Taps go to assistListener, which is separate.
		this.listener = listener;
		hintView = (TextView) container.findViewById(R.id.rg_assist);
		// Before setListener is called, taps do nothing.
		hintView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (assistListener != null) {
					assistListener.onAssistGuideClick();
				}
			}
		});
	}

	public void setListener(OnAssistGuideListener listener) {
		assistListener = listener;
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/** Shows the speed limit of the hint, or hides the hint when there is none. */
	public void update(Bundle b) {
		// A null bundle or a missing key gives 0, which hides the hint.
		int limit = b == null ? 0 : b.getInt("speed_limit");
		if (limit > 0) {
			// The limit goes into the fixed text, for example 80. The text is set before show, so
			// the hint never appears with the old value.
			hintView.setText("前方限速" + limit + "公里/小时");
			show();
		} else {
			hide();
		}
	}

	@Override
	protected void onShow() {
		hintView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onHide() {
		hintView.setVisibility(View.GONE);
	}
}
