package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

/** What the guidance screen's host hears from BNavigator. */
public interface IBNavigatorListener {
	/**
	 * Called by BNavigator.startNav once startGuide has returned.
	 */
	void notifyStartNav();

	void notifyViewModeChanged(int mode);

	void onYawingRequestSuccess();

	void onYawingRequestStart();

	void notifyGPSStatusData(int status);

	void notifyLoacteData(LocData data);

	void notifyNmeaData(String nmea);

	void notifySensorData(SensorData data);

	/** jumpTiming 1: guidance ended; 2: the route could not be planned. */
	void onPageJump(int jumpTiming, Object arg);
}
