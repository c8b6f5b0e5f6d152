package com.baidu.navisdk.ui.routeguide;

/**
 * Guidance settings read by the guidance views and the guider. BNavigator.init sets the locate
 * mode from the "locate_mode" extra.
 */
public class BNavConfig {
	/** 1 follows GPS fixes, 2 simulates the drive along the route. */
	public static int pRGLocateMode = 1;
	/** Online route refresh button in real guidance. */
	public static boolean pRGNetRefreshEnable = false;
	/** Traffic (ITS) button in real guidance, in the pause button's place. */
	public static boolean pRGRoadConditionEnable = false;
}
