/*
 * Handles the second button of the tip dialog built by RouteGuideController.showTipDialog by
 * showing a toast with the yibiao_centerview_top string through the controller's application
 * context.
 */
package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.widget.BNDialog;
import com.baidu.navisdk.util.jar.JarUtils;
import com.zenrovia.car.R;

class ToastClickListener implements BNDialog.OnNaviClickListener {

    final RouteGuideController controller;

    ToastClickListener(RouteGuideController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick() {
        TipTool.onCreateToastDialog(controller.context,
                JarUtils.getResources().getString(R.string.yibiao_centerview_top));
    }

}
