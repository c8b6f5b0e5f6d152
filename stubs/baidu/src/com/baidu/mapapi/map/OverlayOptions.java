// Stand-in for the map SDK's OverlayOptions, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

/** What to add to a map; BaiduMap.addOverlay turns it into an Overlay. */
public abstract class OverlayOptions {
	abstract Overlay create(BaiduMap map);
}
