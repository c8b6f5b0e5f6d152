/*
 * Runs the controller's timed UI work on the handler's thread. Message 1 drives the exit-dialog
 * countdown one second at a time, and message 2 refreshes the assist-guide view. The handler reads
 * and writes the controller's package-private countdownSeconds, countdownText and exitDialog
 * directly, so it and showExitCountdownDialog share that state.
 */
package com.baidu.navisdk.ui.routeguide.control;

import android.os.Handler;
import android.os.Message;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.model.RGAssistGuideModel;
import com.baidu.navisdk.util.jar.JarUtils;
import com.zenrovia.car.R;

class RouteGuideMessageHandler extends Handler {

    final RouteGuideController controller;

    RouteGuideMessageHandler(RouteGuideController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Example: showExitCountdownDialog sets 5 and posts the first tick after 1 s.
                // Ticks take the count to 4, 3, 2 and 1, and the fifth, about 5 s in, reaches 0,
                // closes the dialog and reports the timeout.
                controller.countdownSeconds--;
                if (controller.countdownSeconds == 0) {
                    controller.dismissExitDialog();
                    controller.onExitTimeOut();
                } else {
                    if (controller.countdownText != null) {
                        int stringId = (BNavConfig.pRGLocateMode == 2) ? R.string.sim_navi_exit_countdown
                                : R.string.key_height;
                        String exitdialogTip = JarUtils.getResources().getString(stringId,
                                Integer.valueOf(controller.countdownSeconds));
                        controller.countdownText.setText(exitdialogTip);
                        // The dialog text is rewritten only while the activity is alive;
                        // countdownText is updated either way.
                        if (controller.exitDialog != null && controller.activity != null
                                && !controller.activity.isFinishing()) {
                            controller.exitDialog.setContentMessage(controller.countdownText
                                    .getText().toString());
                        }
                    }

                    // Clearing queued ticks before posting keeps exactly one pending, so each
                    // second is counted once.
                    controller.handler
                            .removeMessages(1);
                    controller.handler.sendEmptyMessageDelayed(
                            1,
                            1000L);
                }
                break;
            case 2:
                if (controller.assistGuideView != null) {
                    // arg1 and arg2 of the message go straight to the model's getData with type 3.
                    controller.assistGuideView.update(RGAssistGuideModel.getInstance().getData(3,
                            msg.arg1, msg.arg2));
                }
                break;
            default:
                break;
        }
    }
}
