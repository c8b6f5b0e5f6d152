/*
 * Shows the usage instructions from a bundled HTML asset in a WebView, under an action bar whose
 * back button closes the screen.
 */
package com.zenrovia.car.ui.about;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

public class InstructionActivity extends Activity {
	
	/**
	 * Built at field initialisation with a reference to this activity, before onCreate runs.
	 */
	ActionbarListener actionBarListener = new InstructionActionBarListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacypolicy);
		
		ActionbarView actionBar = (ActionbarView) findViewById(R.id.privacypolicy_actionbar);
		
		actionBar.setTitle(R.string.about_instruction);
		
		actionBar.setLeftButtonImage(R.drawable.actionbar_left_black);

		actionBar.setOnActionBtnClickListener(actionBarListener);
		
		actionBar.setTitleColor(getResources().getColor(R.color.black));
		actionBar.setTitleSize(22);
	
		WebView webView = (WebView) findViewById(R.id.webview_privacypolicy);
		
		// The country variable, lowercased, becomes part of the asset name
		// instruction_<code>.html.
		String country = getResources().getConfiguration().locale.getCountry();
		
		if(! country.equals("CN")) {
			country = "cn";
		}
		
		LogUtil.logDebug("PrivacyPolicyActivity", "country == " + country);
		
		webView.loadUrl("file:///android_asset/instruction_" + country.toLowerCase() + ".html");
		
	}
	

}
