// Stand-in for the navigation SDK's NewerGuideDialog, written from the app's calls (no maker's code).
package com.baidu.navisdk.ui.widget;

import android.content.Context;
import android.app.Dialog;

/** The first-use hint dialog; only dismiss is called on it. */
public class NewerGuideDialog extends Dialog {
	public NewerGuideDialog(Context context) {
		super(context);
	}
}
