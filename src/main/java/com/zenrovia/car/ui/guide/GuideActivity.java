/*
 * Shows a swipeable introduction before login. onCreate creates an empty page list and an adapter
 * that shares it, then setupPages inflates four layouts, appends them in display order, attaches
 * the adapter and wires the start button on the final page. Pressing that button reaches goToLogin
 * through StartButtonListener.
 */
package com.zenrovia.car.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrovia.car.R;
import com.zenrovia.car.login.LoginActivity;

import java.util.ArrayList;

public class GuideActivity extends Activity implements
ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	/**
	 * Shared with pagerAdapter, which reads it directly, so it must hold the page views in display
	 * order.
	 */
	private ArrayList pages;
	private Button startButton;

	private static final int[] GUIDE_IMAGES= new int[]{R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};
	private GuidePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
		setupPages();
	}

	/**
	 * Only creates objects; the pager gets the adapter in setupPages, once the list is filled.
	 */
	private void initViews(){
		pages = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new GuidePagerAdapter(pages);
	}

	private void setupPages(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The last page is inflated first but added last, so it is still the fourth page shown.
		View lastView = inflater.inflate(R.layout.guide_lastview,  null);
		View firstView = inflater.inflate(R.layout.guide_1,  null);
		View secondView = inflater.inflate(R.layout.guide_2,  null);
		View thirdView = inflater.inflate(R.layout.guide_3,  null);
		pages.add(firstView);
		pages.add(secondView);
		pages.add(thirdView);
		pages.add(lastView);
		// Attached only after all four pages are in the list, so the adapter's first count is 4.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	
		// Looked up in the last page's own view, not in the activity layout.
		startButton = (Button) lastView.findViewById(R.id.start_button);
		startButton.setOnClickListener(new StartButtonListener(this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
	}
	@Override
	public void onPageSelected(int location) {
	}

	/**
	 * Package-private so StartButtonListener can call it; finish() drops the guide so Back from
	 * login does not return here.
	 */
	final void goToLogin() {
        Intent it = new Intent();
        it.setClass(this, LoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
	}
}
