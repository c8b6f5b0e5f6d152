package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;

/** The guidance views' hold on the navigation map. */
public class MapStateController {
	/** The map's traffic layer. */
	private static final int ITS_LAYER = 10;
	/** The layer of the nearby-search places. */
	private static final int POI_LAYER = 4;
	private static MapStateController instance;

	public static synchronized MapStateController getInstance() {
		if (instance == null) {
			instance = new MapStateController();
		}
		return instance;
	}

	public MapStatus getMapStatus() {
		return BNMapController.getInstance().getMapStatus();
	}

	/**
	 * Both this method and animateToStatus make the same call and pass the duration through
	 * unchanged.
	 */
	public void setMapStatus(MapStatus status, int animationMs) {
		BNMapController.getInstance().setMapStatus(status, animationMs);
	}

	public void animateToStatus(MapStatus status, int animationMs) {
		BNMapController.getInstance().setMapStatus(status, animationMs);
	}

	/** The point (1e-5 degrees) under a pixel of the map. */
	public GeoPoint screenToGeoPoint(int x, int y) {
		return BNMapController.getInstance().getGeoPosByScreenPos(x, y);
	}

	/** Traffic is redrawn at once when its updates are turned on. */
	public void enableItsUpdate(boolean enable) {
		// Turning updates off does nothing here; only turning them on redraws the traffic layer at
		// once.
		if (enable) {
			BNMapController.getInstance().updateLayer(ITS_LAYER);
		}
	}

	/**
	 * The same as setLayerVisible with layer 10.
	 */
	public void showItsLayer(boolean show) {
		BNMapController.getInstance().showLayer(ITS_LAYER, show);
	}

	/** Empties a layer; the nearby-search places also leave the searcher's cache. */
	public void clearLayer(int layer) {
		// Only layer 4 also clears the searcher's cache. Every layer, 4 included, is redrawn
		// afterwards.
		if (layer == POI_LAYER) {
			BNPoiSearcher.getInstance().clearBkgCache();
		}
		BNMapController.getInstance().updateLayer(layer);
	}

	/**
	 * The state is passed to the map as its layer mode.
	 */
	public void setMapState(int state) {
		BNMapController.getInstance().setLayerMode(state);
	}

	public void setLayerVisible(int layer, boolean visible) {
		BNMapController.getInstance().showLayer(layer, visible);
	}
}
