// Stand-in for the map SDK's BitmapDescriptor, written from the app's calls (no maker's code).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** A marker icon: a drawable resource, decoded when first drawn. */
public class BitmapDescriptor {
	private final int resId;
	private Bitmap bitmap;
	private boolean recycled;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	Bitmap bitmap(Resources res) {
		if (bitmap == null && !recycled) {
			bitmap = BitmapFactory.decodeResource(res, resId);
		}
		return bitmap;
	}

	/** Frees the bitmap; markers using this icon are drawn as plain dots afterwards. */
	public void recycle() {
		recycled = true;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
