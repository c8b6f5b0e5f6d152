// Stand-in for the navigation SDK's SysOSAPI, written from the app's calls (no maker's code).
package com.baidu.navisdk.util;

public class SysOSAPI {
	/** Screen density, set when the engine or a navigation map view is created. */
	public static float density = 1.0f;
}
