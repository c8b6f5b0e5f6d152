/*
 * Callbacks for the action bar's left and right buttons, each given the clicked view.
 */
package com.zenrovia.car.ui.views;

import android.view.View;

public interface ActionbarListener {

    void onLeftBtnClick(View v);

    void onRightBtnClick(View v);
}
