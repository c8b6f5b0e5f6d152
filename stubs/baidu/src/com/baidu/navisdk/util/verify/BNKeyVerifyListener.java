// Stand-in for the navigation SDK's BNKeyVerifyListener, written from the app's calls (no maker's code).
package com.baidu.navisdk.util.verify;

/** Key check result; this stand-in only ever calls onVerifyFailed. */
public interface BNKeyVerifyListener {
	void onVerifySucc();

	void onVerifyFailed(int errCode, String errMsg);
}
