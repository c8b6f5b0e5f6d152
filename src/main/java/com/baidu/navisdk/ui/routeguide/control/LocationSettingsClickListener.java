/*
 * Handles the first button of the tip dialog built by RouteGuideController.showTipDialog: it opens
 * the system location-source settings screen through the controller's activity. If that launch
 * throws, it logs the error and shows a toast with the yibiao_centerview_left string instead.
 */
package com.baidu.navisdk.ui.routeguide.control;

import android.content.Intent;

import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.zenrovia.car.R;

class LocationSettingsClickListener implements BNDialog.OnNaviClickListener {

    final RouteGuideController controller;

    LocationSettingsClickListener(RouteGuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick() {
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            controller.activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("", e.toString());
            TipTool.onCreateToastDialog(controller.context, JarUtils.getResources().getString(
                    R.string.yibiao_centerview_left));
        }
    }

}
