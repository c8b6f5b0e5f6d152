/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, under a custom action bar whose
 * button clicks go to PrivacyPolicyListener.
 */
package com.zenrovia.car.login;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

public class PrivacyPolicyActivity extends Activity {
	ActionbarListener actionbarListener = new PrivacyPolicyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacypolicy);

		ActionbarView actionbar = (ActionbarView) findViewById(R.id.privacypolicy_actionbar);
		actionbar.setTitle(R.string.privacy_policy);
		actionbar.setLeftButtonImage(R.drawable.actionbar_left_black);
		actionbar.setOnActionBtnClickListener(actionbarListener);
		actionbar.setTitleColor(getResources().getColor(R.color.black));
		actionbar.setTitleSize(22);

		WebView webView = (WebView) findViewById(R.id.webview_privacypolicy);

		// 设置WebView的资源路径，为WebView装载HTML页面
		String country = getResources().getConfiguration().locale.getCountry();
		// Any country other than "CN" becomes "cn", and "CN" is lowercased on the load line. Both
		// "US" and "CN" end as "cn", so the page loaded is always privacypolicy_cn.html.
		if (!country.equals("CN")) {
			country = "cn";
		}
		LogUtil.logDebug("PrivacyPolicyActivity", "country == " + country);
		webView.loadUrl("file:///android_asset/privacypolicy_" + country.toLowerCase() + ".html");
	}
}
