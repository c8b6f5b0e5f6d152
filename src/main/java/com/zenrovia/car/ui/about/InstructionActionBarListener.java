/*
 * Action bar callbacks for InstructionActivity: the left button finishes the activity, and the
 * right button does nothing.
 */
package com.zenrovia.car.ui.about;

import android.view.View;

import com.zenrovia.car.ui.views.ActionbarListener;

class InstructionActionBarListener implements ActionbarListener {
	final InstructionActivity activity;
	
	InstructionActionBarListener(InstructionActivity wrapped) {
		super();
		activity = wrapped;
	}

	@Override
	public void onLeftBtnClick(View v) {
		activity.finish();	
	}

	@Override
	public void onRightBtnClick(View v) {
	}
}
