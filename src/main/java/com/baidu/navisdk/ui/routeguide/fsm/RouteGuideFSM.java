package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.ui.routeguide.control.RouteGuideController;

/**
 * The guidance screen's state: "Car3D" or "North2D" (following the car), "BrowseMap",
 * "SpaceSearch" (nearby search) or "HUD".
 */
public class RouteGuideFSM {
	/** The back button's event. */
	public static final String EVENT_BACK = "[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb";
	private static RouteGuideFSM instance;
	/**
	 * state is the current state. guideState is the last car-following state, where back returns.
	 * Both start as Car3D.
	 */
	private String state = "Car3D";
	private String guideState = "Car3D";

	public static synchronized RouteGuideFSM getInstance() {
		if (instance == null) {
			instance = new RouteGuideFSM();
		}
		return instance;
	}

	public String getCurrentState() {
		return state;
	}

	/**
	 * Runs the back event (back to the last car-following state) or enters the named state. The
	 * nearby search and the HUD show while their state lasts.
	 */
	public void run(String event) {
		String from = state;
		if (EVENT_BACK.equals(event)) {
			// Back from a car-following state keeps it.
			state = guideState;
		} else {
			// Any other string becomes the state exactly as given; only Car3D and North2D change
			// where back returns.
			state = event;
			if ("Car3D".equals(event) || "North2D".equals(event)) {
				guideState = event;
			}
		}
		RouteGuideController controller = RouteGuideController.getInstance();
		// The leaving action runs before the entering one. Example: SpaceSearch to HUD hides the
		// car info, then shows and resumes the HUD.
		if ("SpaceSearch".equals(from) && !"SpaceSearch".equals(state)) {
			controller.hideCarInfo();
		} else if ("HUD".equals(from) && !"HUD".equals(state)) {
			controller.pauseHud();
		}
		if ("SpaceSearch".equals(state) && !"SpaceSearch".equals(from)) {
			controller.showCarInfo();
		} else if ("HUD".equals(state) && !"HUD".equals(from)) {
			// The HUD is shown before it is resumed.
			controller.showHud();
			controller.resumeHud();
		}
	}
}
