// Stand-in for the navigation SDK's BNPoiSearcher, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.poisearch;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Nearby search during guidance over the shared place list: the places inside the circle,
 * nearest first, at most the asked count. The list has no categories, so the catalog code does
 * not narrow it. Offline and online search the same list; with no list at all the search fails
 * (event 259). One observer at a time; results come on the main looper and also fill the
 * "PoiSearchModel". The background cache holds the points the navigation map shows on layer 4.
 */
public class BNPoiSearcher extends BNSubject {
	private static BNPoiSearcher instance;
	private BNPoiSearcherObserver observer;
	private Runnable pending;
	private final ArrayList<GeoPoint> bkgCache = new ArrayList<GeoPoint>();

	public static synchronized BNPoiSearcher getInstance() {
		if (instance == null) {
			instance = new BNPoiSearcher();
		}
		return instance;
	}

	public void setObserver(BNPoiSearcherObserver observer) {
		this.observer = observer;
	}

	public void deleteObserver(BNPoiSearcherObserver observer) {
		if (this.observer == observer) {
			this.observer = null;
		}
	}

	public void cancelQuery() {
		if (pending != null) {
			PlaceList.cancel(pending);
			pending = null;
		}
	}

	/** Whether the search of that net mode can run: both need the place list. */
	public boolean isCreateSuccess(int netMode) {
		return !PlaceList.load().isEmpty();
	}

	public boolean asynSpaceSearchByCatalog(int catalog, SearchCircle circle, int count, int netMode) {
		if (circle == null || circle.mCenter == null || !circle.mCenter.isValid()) {
			return false;
		}
		cancelQuery();
		List<PoiInfo> places = PlaceList.load();
		final List<SearchPoi> inside = new ArrayList<SearchPoi>();
		final List<Double> distances = new ArrayList<Double>();
		for (PoiInfo p : places) {
			double[] g = CoordinateConverter.bdToGcj(p.location.latitude, p.location.longitude);
			SearchPoi poi = new SearchPoi();
			poi.mName = p.name;
			poi.mViewPoint = new GeoPoint((int) Math.round(g[1] * 1e5), (int) Math.round(g[0] * 1e5));
			double d = circle.mCenter.distanceTo(poi.mViewPoint);
			if (d <= circle.mRadius) {
				inside.add(poi);
				distances.add(d);
			}
		}
		Integer[] order = new Integer[inside.size()];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		Arrays.sort(order, (a, b) -> Double.compare(distances.get(a), distances.get(b)));
		final BNPoiSearcherObserver.SearchArg arg = new BNPoiSearcherObserver.SearchArg();
		arg.mNetMode = netMode;
		for (int i = 0; i < order.length && i < count; i++) {
			arg.mPoiList.add(inside.get(order[i]));
		}
		final int event = places.isEmpty() ? 259 : 258;
		pending = new Runnable() {
			public void run() {
				pending = null;
				if (event == 258) {
					((PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel")).setPoiList(arg.mPoiList);
				}
				if (observer != null) {
					observer.update(BNPoiSearcher.this, 3, event, arg);
				}
			}
		};
		PlaceList.post(pending);
		return true;
	}

	/** Points to show on the navigation map's layer 4; the category is not kept. */
	public void updateBkgCache(ArrayList<GeoPoint> points, int categoryIndex) {
		bkgCache.clear();
		bkgCache.addAll(points);
	}

	public void clearBkgCache() {
		bkgCache.clear();
		BNMapController.getInstance().updateLayer(4);
	}

	public List<GeoPoint> getBkgCache() {
		return bkgCache;
	}
}
