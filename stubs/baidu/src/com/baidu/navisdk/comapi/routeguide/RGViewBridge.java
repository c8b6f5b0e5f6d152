// Part of the stand-in for the navigation SDK's guider (no maker's code): its link to the guidance UI.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * The guidance UI (RouteGuideController, BNavConfig, RGSimpleGuideModel under
 * com.baidu.navisdk.ui.routeguide) is the app's own source, built after this stand-in, so the
 * guider reaches it by name. A missing class or a failing call is logged and skipped.
 */
public final class RGViewBridge {
	private static final String TAG = "BNRouteGuider";
	private static final String UI = "com.baidu.navisdk.ui.routeguide.";

	private RGViewBridge() {
	}

	static Object call(String method) {
		return call(method, new Class<?>[0]);
	}

	public static Object call(String method, Class<?> type, Object arg) {
		return call(method, new Class<?>[] { type }, arg);
	}

	/** Calls a public method of RouteGuideController.getInstance(). */
	private static Object call(String method, Class<?>[] types, Object... args) {
		try {
			Class<?> c = Class.forName(UI + "control.RouteGuideController");
			return c.getMethod(method, types).invoke(c.getMethod("getInstance").invoke(null), args);
		} catch (InvocationTargetException e) {
			Log.w(TAG, "RouteGuideController." + method + " failed", e.getCause());
		} catch (ReflectiveOperationException | LinkageError e) {
			Log.w(TAG, "no RouteGuideController." + method + ": " + e);
		}
		return null;
	}

	/** BNavConfig.pRGLocateMode: 1 follows GPS fixes, anything else (or no BNavConfig) simulates. */
	static int locateMode() {
		Object mode = field("BNavConfig", "pRGLocateMode");
		return mode instanceof Integer ? (Integer) mode : 2;
	}

	/** Keeps RGSimpleGuideModel.sSimpleGuideBundle holding the latest guidance values. */
	static void publish(Bundle values) {
		Object bundle = field("model.RGSimpleGuideModel", "sSimpleGuideBundle");
		if (bundle instanceof Bundle) {
			((Bundle) bundle).putAll(values);
		}
	}

	private static Object field(String cls, String name) {
		try {
			return Class.forName(UI + cls).getField(name).get(null);
		} catch (ReflectiveOperationException | LinkageError e) {
			return null;
		}
	}
}
