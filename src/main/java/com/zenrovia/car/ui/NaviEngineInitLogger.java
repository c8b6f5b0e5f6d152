/*
 * Logs each stage of the navigation engine's start-up under NaviActivity.TAG: start, success and
 * failure. None of the callbacks changes any state, so a failed engine start shows only in the
 * debug log.
 */
package com.zenrovia.car.ui;

import com.baidu.navisdk.BNaviEngineManager;
import com.zenrovia.car.util.LogUtil;

class NaviEngineInitLogger implements BNaviEngineManager.NaviEngineInitListener
{
    private final NaviActivity naviActivity;

    NaviEngineInitLogger(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void engineInitSuccess()
    {
        LogUtil.logDebug(NaviActivity.TAG, "+++++++++++++engineInitSuccess+++++++++++++++");
    }

    @Override
    public void engineInitStart()
    {
        LogUtil.logDebug(NaviActivity.TAG, "+++++++++++++engineInitStart+++++++++++++++");
    }

    @Override
    public void engineInitFail()
    {
        LogUtil.logDebug(NaviActivity.TAG, "+++++++++++++engineInitFail+++++++++++++++");
    }
}
