/*
 * Receives the map SDK's authorization result and only logs it under NaviActivity.TAG; nothing
 * else reacts to the outcome.
 */
package com.zenrovia.car.ui;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.zenrovia.car.util.LogUtil;

/**
 * 接口授权的结果回调。如果成功，表示BaiduNavi key是正确的
 */
class AuthResultListener implements LBSAuthManagerListener
{

    private final NaviActivity naviActivity;

    AuthResultListener(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void onAuthResult(int status, String msg)
    {
        String str = null;
        // Status 0 is treated as success; any other status is logged together with the message the
        // SDK passed.
        if (0 == status)
        {
            str = "BaiduNavi key校验成功!";
        }
        else
        {
            str = "BaiduNavi key校验失败, " + msg;
        }
        LogUtil.logDebug(NaviActivity.TAG, str);
    }
}
