/*
 * Shows the models of one car brand and lets the user pick one. onCreate reads the brand id from
 * the "carbrandId" extra, which CarInfoRegistActivity sends with request code 2. initViews then
 * inflates the layout, wires the action bar and item clicks, starts loaderThread and shows a
 * loading dialog. The handler, the loader and the click listener each receive this activity, and
 * carBrandId and the other package-private fields are reachable from this package. onDestroy
 * dismisses the dialog and empties the model list.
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

public class CarModelListActivity extends BaseActivity implements ActionbarListener{
	ListView listView;
	private ActionbarView actionbar;
	List models =  null;
	int carBrandId=0;
	Dialog loadingDialog=null;
	
	final Handler handler = new ModelListHandler(this);
	/**
	 * This thread is created with the instance and can be started only once, so initViews must run
	 * a single time per activity.
	 */
	Thread loaderThread =new Thread(new ModelListLoader(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 for a missing key, and with no extras the field keeps its
		// initial 0, so a missing brand id always ends up as 0.
		Bundle bundle =this.getIntent().getExtras();
		if(bundle!=null){
			carBrandId  = bundle.getInt("carbrandId");
		}
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.logDebug("CarModelListActivity", "-----------------onKeyDown-------------------");
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.logDebug("CarModelListActivity", "-----------------onTouchEvent-------------------");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onResume-------------------");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onDestroy-------------------");
	    // loadingDialog is assigned only in initViews, so this step depends on onCreate having run
	    // it.
	    super.onDestroy();
	    // A load still running must not leave its dialog on a destroyed screen.
	    loadingDialog.dismiss();
	    // clear() empties the list object itself, so any other holder of the same reference also
	    // sees it empty.
	    if(models!=null){
	    	models.clear();
	    	models =null;
	    }
	}
	
	@Override
	protected void onStart() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onStart-------------------");
	    super.onStart();
	}
	
	@Override
	protected void onRestart() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onRestart-------------------");
	    super.onRestart();
	}
	
	@Override
	protected void onPause() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onPause-------------------");
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
		LogUtil.logDebug("CarModelListActivity", "-----------------onStop-------------------");
	    super.onStop();
	}
	
	protected void initViews() {			

		setContentView(R.layout.activity_carmodel_list);	
		
		actionbar=(ActionbarView) findViewById(R.id.carmodel_actionbar);
		actionbar.setTitle(R.string.car_model);
		actionbar.setLeftButtonImage(R.drawable.actionbar_left_black);
		actionbar.setTitleColor(getResources().getColor(R.color.black));
		actionbar.setOnActionBtnClickListener(this);
		actionbar.setTitleSize(22);
		
		listView = (ListView)findViewById(R.id.carmodel_list);			 
		listView.setOnItemClickListener(new ModelItemClickListener(this));
		// The dialog is assigned before the thread starts, so code on that thread sees the field
		// set.
		loadingDialog = DialogUtils.createLoadingDialog(this, "正在加载...");
		loaderThread.start();
		loadingDialog.show();
	}

	@Override
	public void onLeftBtnClick(View view) {
		// No result is set, so CarInfoRegistActivity gets a null intent and keeps its previous
		// model selection.
		finish();		
	}

	@Override
	public void onRightBtnClick(View view) {
		
	}

}
