/*
 * Routes clicks from the action bar's left and right buttons, told apart by view id, to the
 * ActionbarListener held by the given ActionbarView, and logs each click under that view's tag.
 */
package com.zenrovia.car.ui.views;

import android.view.View;

import com.zenrovia.car.R;
import com.zenrovia.car.util.LogUtil;

class ActionbarClickListener implements View.OnClickListener {
    final ActionbarView actionbar;
    
    ActionbarClickListener(ActionbarView actionbarView) {
        actionbar = actionbarView;
    }

    @Override
    public void onClick(View v) {
        
        LogUtil.logDebug(actionbar.logTag, "---------------------onClick-------------------");
        // The listener is read from the action bar on every click, so it can be set or replaced
        // after this object is attached. A click from any other id, or one that arrives while no
        // listener is set, does nothing.
        switch(v.getId()) {
            case R.id.actionbar_left_btn:
                if (actionbar.actionBtnListener != null) {
                    actionbar.actionBtnListener.onLeftBtnClick(v);
                }
                break;
            case R.id.actionbar_right_btn:
                if (actionbar.actionBtnListener != null) {
                    actionbar.actionBtnListener.onRightBtnClick(v);
                }
                break;
        }
    }
}
