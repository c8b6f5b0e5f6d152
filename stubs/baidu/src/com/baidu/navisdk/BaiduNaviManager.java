// Stand-in for the navigation SDK's BaiduNaviManager, written from the app's calls (no maker's code).
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.util.SysOSAPI;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

/**
 * Engine entry. Both initEngine forms report start at once, then success on the main looper, and
 * then refuse the key: a licence check never passes here. initEngine and createNMapView remember
 * the application context that JarUtils, the guider and the preferences use.
 */
public class BaiduNaviManager {
	private static final int KEY_REFUSED = -1;
	private static final String KEY_REFUSED_MSG = "key refused: no licence check passes in this stand-in";
	private static BaiduNaviManager instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Context context;

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void initEngine(Activity activity, String sdcardPath, BNaviEngineManager.NaviEngineInitListener listener,
			final LBSAuthManagerListener authListener) {
		startEngine(activity, listener);
		main.post(new Runnable() {
			public void run() {
				if (authListener != null) {
					authListener.onAuthResult(KEY_REFUSED, KEY_REFUSED_MSG);
				}
			}
		});
	}

	public void initEngine(Activity activity, String sdcardPath, BNaviEngineManager.NaviEngineInitListener listener,
			String key, final BNKeyVerifyListener verifyListener) {
		startEngine(activity, listener);
		main.post(new Runnable() {
			public void run() {
				if (verifyListener != null) {
					verifyListener.onVerifyFailed(KEY_REFUSED, KEY_REFUSED_MSG);
				}
			}
		});
	}

	private void startEngine(Activity activity, final BNaviEngineManager.NaviEngineInitListener listener) {
		remember(activity);
		if (listener != null) {
			listener.engineInitStart();
			main.post(new Runnable() {
				public void run() {
					listener.engineInitSuccess();
				}
			});
		}
	}

	/** A new navigation map view for this activity; the map controller draws into it from now on. */
	public MapGLSurfaceView createNMapView(Activity activity) {
		remember(activity);
		MapGLSurfaceView view = new MapGLSurfaceView(activity);
		BNMapController.getInstance().setMapView(view);
		return view;
	}

	public void destroyNMapView() {
		BNMapController.getInstance().setMapView(null);
	}

	/** This stand-in shows no wait dialog while guidance starts, so there is nothing to dismiss. */
	public void dismissWaitProgressDialog() {
	}

	public Context getContext() {
		return context;
	}

	private void remember(Context c) {
		context = c.getApplicationContext();
		SysOSAPI.density = c.getResources().getDisplayMetrics().density;
	}
}
