// Stand-in for the navigation SDK's NaviDataEngine, written from the app's calls (no maker's code).
package com.baidu.navisdk.model;

import java.util.HashMap;

/** Holds the shared models by name: "RoutePlanModel" and "PoiSearchModel". */
public class NaviDataEngine {
	private static final NaviDataEngine INSTANCE = new NaviDataEngine();
	private final HashMap<String, Object> models = new HashMap<String, Object>();

	private NaviDataEngine() {
		models.put("RoutePlanModel", new RoutePlanModel());
		models.put("PoiSearchModel", new PoiSearchModel());
	}

	public static NaviDataEngine getInstance() {
		return INSTANCE;
	}

	public Object getModel(String name) {
		return models.get(name);
	}
}
