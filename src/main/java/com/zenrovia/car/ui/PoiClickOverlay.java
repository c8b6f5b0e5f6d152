/*
 * A map overlay of point-of-interest results. When a marker is tapped, it asks NaviActivity's
 * search for that point's details if the point has catering details.
 */
package com.zenrovia.car.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;

class PoiClickOverlay extends PoiOverlay
{
    private final NaviActivity naviActivity;

    public PoiClickOverlay(NaviActivity naviActivity, BaiduMap baiduMap)
    {
        super(baiduMap);
        this.naviActivity = naviActivity;
    }

    @Override
    public boolean onPoiClick(int i)
    {
        super.onPoiClick(i);
        // The index is the tapped point's position in the current result's list of points.
        PoiInfo poiInfo = getPoiResult().getAllPoi().get(i);
        if (poiInfo.hasCaterDetails)
        {
            this.naviActivity.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
        }
        // Returning true marks the click as handled.
        return true;
    }
}
