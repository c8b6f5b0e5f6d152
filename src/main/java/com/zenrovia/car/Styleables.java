package com.zenrovia.car;

/**
 * Attribute arrays of the custom views (res/values/attrs.xml), in the index order the views read
 * them. obtainStyledAttributes needs them sorted by attr id: aapt numbers the attrs in the order
 * attrs.xml declares them, which is this order.
 */
public final class Styleables {

	/** MeterViewTwo: 0 maxSpeed, 1 currentSpeed, 2 maxEngineSpeed, 3 bigArcColor, 4 smallArcColor, 5 needleColor, 6 bigArcWidth, 7 arcPadding. */
	public static final int[] MeterView = { R.attr.maxSpeed, R.attr.currentSpeed, R.attr.maxEngineSpeed,
			R.attr.bigArcColor, R.attr.smallArcColor, R.attr.needleColor, R.attr.bigArcWidth, R.attr.arcPadding };

	/** MovingView: 0 frame, 1 wiper, 2 clipMinHeight. */
	public static final int[] Movingview = { R.attr.frame, R.attr.wiper, R.attr.clipMinHeight };

	private Styleables() {
	}
}
