/*
 * Looks up the zoom container and its two buttons in the given layout and wires each button to
 * zoom with +1 or -1. zoom reads the current map status from MapStateController, clamps the level
 * and writes it back with a 300 ms step. It then tells the optional listener. The other methods
 * change only the container's visibility, animation or background, or the buttons' enabled state.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.content.Context;
import android.view.View;

import com.baidu.navisdk.ui.routeguide.control.MapStateController;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.zenrovia.car.R;

/** The zoom buttons: one map level in or out (3 to 20), then the listener hears of it. */
public class ZoomController {
	private final View view;
	private final View zoomIn;
	private final View zoomOut;
	private ZoomListener listener;

	public ZoomController(Context context, View container) {
		view = container.findViewById(R.id.rg_zoom);
		zoomIn = container.findViewById(R.id.rg_zoom_in);
		zoomOut = container.findViewById(R.id.rg_zoom_out);
		zoomIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoom(1);
			}
		});
		zoomOut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				zoom(-1);
			}
		});
	}

	private void zoom(int step) {
		MapStatus status = MapStateController.getInstance().getMapStatus();
		// The level stays within 3 to 20. At 20 a zoom in writes 20 again, and at 3 a zoom out
		// stays at 3. The status is still written back and the listener is still told.
		status._Level = Math.max(3, Math.min(20, status._Level + step));
		MapStateController.getInstance().setMapStatus(status, 300);
		// listener stays null until setListener is called, so zooms before that only change the
		// map.
		if (listener != null) {
			listener.onZoom();
		}
	}

	public View getView() {
		return view;
	}

	public void setListener(ZoomListener listener) {
		this.listener = listener;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		// INVISIBLE keeps the container's space in the layout, which GONE would give up.
		view.setVisibility(View.INVISIBLE);
	}

	public void stop() {
		view.clearAnimation();
	}

	public void setDayMode(boolean day) {
		view.setBackgroundColor(day ? 0x00000000 : 0x99263238);
	}

	public void setEnabled(boolean enabled) {
		zoomIn.setEnabled(enabled);
		zoomOut.setEnabled(enabled);
	}
}
