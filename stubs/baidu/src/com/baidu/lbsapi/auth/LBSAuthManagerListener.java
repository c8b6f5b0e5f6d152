// Stand-in for the LBS auth library's LBSAuthManagerListener, written from the app's calls (no maker's code).
package com.baidu.lbsapi.auth;

/** Key check result: status 0 would mean accepted; this stand-in only ever reports a refusal. */
public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
