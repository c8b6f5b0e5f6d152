// Stand-in for the navigation SDK's BNPoiSearcherObserver, written from the app's calls (no maker's code).
package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;

import java.util.ArrayList;

/** Search results arrive as type 3, event 258 (found, maybe nothing) or 259 (failed), with a SearchArg. */
public interface BNPoiSearcherObserver {
	class SearchArg {
		/** 0 offline, 1 online: the mode the search ran in. */
		public int mNetMode;
		/** SearchPoi elements, nearest first. */
		public ArrayList mPoiList = new ArrayList();
	}

	void update(BNSubject subject, int type, int event, Object arg);
}
