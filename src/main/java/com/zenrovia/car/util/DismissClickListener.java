/*
 * Click listener that dismisses the dialog given to its constructor, as the prompt dialog's
 * confirm button uses it.
 */
package com.zenrovia.car.util;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {

		dialog.dismiss();
	}

}
