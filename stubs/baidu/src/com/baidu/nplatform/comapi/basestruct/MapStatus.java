// Stand-in for the navigation platform's MapStatus, written from the app's calls (no maker's code).
package com.baidu.nplatform.comapi.basestruct;

/** The navigation map's state: centre in mercator metres (see JNITools.LL2MC) and zoom level. */
public class MapStatus {
	public int _CenterPtX;
	public int _CenterPtY;
	public float _Level = 14;
	public int _Rotation;
	public int _Overlooking;
	public long _Xoffset;
	public long _Yoffset;
}
