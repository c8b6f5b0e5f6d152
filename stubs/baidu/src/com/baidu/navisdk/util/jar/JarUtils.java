// Stand-in for the navigation SDK's JarUtils, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.navisdk.BaiduNaviManager;

/** The guidance UI's resources are the app's own: initEngine or createNMapView must have run first. */
public class JarUtils {
	public static Resources getResources() {
		return BaiduNaviManager.getInstance().getContext().getResources();
	}

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Animation loadAnimation(Context context, int animId) {
		return AnimationUtils.loadAnimation(context, animId);
	}
}
