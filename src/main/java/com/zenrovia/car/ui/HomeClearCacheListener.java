/*
 * Dialog button action that clears the app's cache through AppManager, using the application
 * context, and then empties the image loader's in-memory cache.
 */
package com.zenrovia.car.ui;

import android.content.DialogInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrovia.car.ui.base.AppManager;

class HomeClearCacheListener implements DialogInterface.OnClickListener {
	
    final HomeActivity activity;

    HomeClearCacheListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppManager.getInstance().clearAppCache(activity.getApplicationContext());
		ImageLoader.getInstance().clearMemoryCache();
	}
}
