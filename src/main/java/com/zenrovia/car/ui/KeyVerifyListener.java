/*
 * Shows a toast with the result of the navigation SDK's key verification. The failure toast does
 * not include errCode or errMsg, so those details appear nowhere.
 */
package com.zenrovia.car.ui;

import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.zenrovia.car.util.DialogUtils;

// BDNavi SDK ：注册授权验证结果监听接口，用来确定是否注册成功
class KeyVerifyListener implements BNKeyVerifyListener
{
    private final NaviActivity naviActivity;

    KeyVerifyListener(NaviActivity naviActivity)
    {
        this.naviActivity = naviActivity;
    }

    @Override
    public void onVerifySucc()
    {
        DialogUtils.showToast(naviActivity, "BaiduNavi key校验成功", 1);
    }

    @Override
    public void onVerifyFailed(int errCode, String errMsg)
    {
        DialogUtils.showToast(naviActivity, "BaiduNavi key校验失败", 1);
    }
}
