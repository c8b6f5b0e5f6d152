/*
 * Shows the car brand list and lets the user pick one. onCreate calls initViews, which inflates
 * the layout, wires the action bar back button and the list's item click listener, then starts
 * loaderThread and shows a loading dialog. The handler, the loader and the click listener are each
 * built with this activity. The list, dialog and brands fields are package-private, so classes in
 * this package can reach them. onDestroy dismisses the dialog and empties the brand list.
 */
package com.zenrovia.car.ui.carinfo;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;

import java.util.List;

public class CarBrandListActivity extends BaseActivity implements ActionbarListener{
	ListView listView;
	private ActionbarView actionbar;
	List brands =  null;
	Dialog loadingDialog=null;
	
	final Handler handler = new BrandListHandler(this);
	/**
	 * A Thread can be started only once, so this field ties one load to one activity instance.
	 * Running initViews a second time on the same instance would throw
	 * IllegalThreadStateException.
	 */
	Thread loaderThread =new Thread(new BrandListLoader(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	/**
	 * The lifecycle and input overrides below only log and then defer to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onResume-------------------");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onDestroy-------------------");
	    // loadingDialog is assigned only in initViews, so this step relies on onCreate having run
	    // it.
	    super.onDestroy();
	    // A load still running must not leave its dialog on a destroyed screen.
	    loadingDialog.dismiss();
	    // clear() empties the list object itself, so any other holder of the same reference also
	    // sees it empty before the field is dropped.
	    if(brands!=null){
	    	brands.clear();
	    	brands =null;
	    }
	}
	
	@Override
	protected void onStart() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onStart-------------------");
	    super.onStart();
	}
	
	@Override
	protected void onRestart() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onRestart-------------------");
	    super.onRestart();
	}
	
	@Override
	protected void onPause() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onPause-------------------");
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
		LogUtil.logDebug("CarBrandListActivity", "-----------------onStop-------------------");
	    super.onStop();
	}
	
	protected void initViews() {			

		setContentView(R.layout.activity_carbrand_list);

		actionbar=(ActionbarView) findViewById(R.id.carbrand_actionbar);
		actionbar.setTitle(R.string.car_brand);
		actionbar.setLeftButtonImage(R.drawable.actionbar_left_black);
		actionbar.setTitleColor(getResources().getColor(R.color.black));
		actionbar.setOnActionBtnClickListener(this);
		actionbar.setTitleSize(22);
		
		listView = (ListView)findViewById(R.id.carbrand_list);			 
		listView.setOnItemClickListener(new BrandItemClickListener(this));
				
		// The dialog is assigned before the thread starts, so code running on that thread sees the
		// field already set.
		loadingDialog = DialogUtils.createLoadingDialog(this, "正在加载...");
		loaderThread.start();
		loadingDialog.show();
	}

	@Override
	public void onLeftBtnClick(View view) {
		// Finishing without setResult returns RESULT_CANCELED with no data. CarInfoRegistActivity
		// checks the intent for null, so its brand selection stays as it was.
		finish();		
	}

	@Override
	public void onRightBtnClick(View view) {
		
	}

}
