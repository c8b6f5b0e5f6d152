/*
 * Serves the guide page views to a ViewPager from a list it shares with its caller, using each
 * view itself as the page key.
 */
package com.zenrovia.car.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

	private ArrayList pages;


	/**
	 * Keeps the caller's list reference, so pages added afterwards are counted.
	 */
	public GuidePagerAdapter(ArrayList pages){
		this.pages = pages;
	}


	@Override
	public int getCount() {
		// Return the number of views available.
		return pages != null? pages.size(): 0;	
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position) ,0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}  

}
