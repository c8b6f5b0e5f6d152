package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

/** The assist hints (such as a speed limit ahead) given to AssistGuideView. */
public class RGAssistGuideModel {
	private static RGAssistGuideModel instance;

	public static synchronized RGAssistGuideModel getInstance() {
		if (instance == null) {
			instance = new RGAssistGuideModel();
		}
		return instance;
	}

	/** A hint of that update type: its kind and its speed limit in km/h (0: none). */
	public Bundle getData(int updateType, int assistType, int speedLimit) {
		// A new bundle every call; nothing is kept between hints. A speedLimit of 0 or less makes
		// AssistGuideView hide the hint.
		Bundle b = new Bundle();
		b.putInt("updatetype", updateType);
		b.putInt("assist_type", assistType);
		b.putInt("speed_limit", speedLimit);
		return b;
	}
}
