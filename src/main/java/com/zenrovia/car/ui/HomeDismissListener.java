/*
 * Dialog button action that only dismisses the dialog; the stored HomeActivity is not used.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener{
    final HomeActivity activity;
    HomeDismissListener(HomeActivity activity){
    	this.activity=activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		  dialog.dismiss();
	}

}
