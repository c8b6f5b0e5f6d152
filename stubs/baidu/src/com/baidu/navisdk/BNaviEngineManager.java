// Stand-in for the navigation SDK's BNaviEngineManager, written from the app's calls (no maker's code).
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
