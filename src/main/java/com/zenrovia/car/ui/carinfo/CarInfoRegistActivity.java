/*
 * Collects a car's brand, model, generation and plate number and submits them. Each picker row
 * opens a list activity for a result with request code 1, 2 or 3, and each step needs the one
 * before it: models need a picked brand and generations need a picked model. onActivityResult
 * copies the returned bean's name and id into fields and posts a message with the same code to
 * RegistHandler. commitCarInfo builds the plate string and starts RegistCommitRunnable on a new
 * thread. handleRegistResult and handleCarInfoResult turn status codes into toasts and writes to
 * the "raltalor.ini" preferences, and a successful car save closes the screen.
 */
package com.zenrovia.car.ui.carinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.util.DialogUtils;
import com.zenrovia.car.util.LogUtil;
import com.zenrovia.car.login.CarPlateKeyboard;
import com.zenrovia.car.login.LoginActivity;
import com.zenrovia.car.ui.base.BaseActivity;

public class CarInfoRegistActivity extends BaseActivity implements View.OnClickListener{
	
	ImageButton backButton;
	RelativeLayout brandLayout;
	TextView  brandText;
	RelativeLayout modelLayout;
	TextView  modelText;
	RelativeLayout generationLayout;
	TextView  generationText;
	Button selectButton;
	EditText plateInput;
	Button commitButton;	
	int brandId;
	int modelId;
	int generationId;
	String brandName =null;
	String modelName =null;
	String generationName =null;
	String plateNumber=null;
	CarBrandBean selectedBrand =null;
	CarModelBean selectedModel =null;
	CarGenerationBean selectedGeneration =null;
	CarPlateKeyboard plateInputHelper =null;
	
	final int minPlateLength=16;
	final int maxPlateLength=17;
	/**
	 * This is compared with "SignUpActivity" after a successful save. It is set from the
	 * "activity" extra and becomes null when that extra is absent; the equals call on the literal
	 * tolerates that null.
	 */
	String sourceActivity ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there reads from it.
		setContentView(R.layout.activity_car_regist);
        
        initViews();        
        Intent intent = this.getIntent();
        if(intent!=null){
        	sourceActivity =intent.getStringExtra("activity");
        }        
	
	}
	
	protected void initViews(){
		backButton =(ImageButton) this.findViewById(R.id.actionbar_left_btn);
		backButton.setOnClickListener(this);
		brandLayout =(RelativeLayout) this.findViewById(R.id.relative_carbrand);
		brandText =(TextView) this.findViewById(R.id.carbrand_textview);
		modelLayout =(RelativeLayout) this.findViewById(R.id.relative_carmodel);
		modelText =(TextView) this.findViewById(R.id.carmodel_textview);
		generationLayout =(RelativeLayout) this.findViewById(R.id.relative_cargeneration);
		generationText =(TextView) this.findViewById(R.id.cargeneration_textview);
		selectButton=(Button) this.findViewById(R.id.select_kk); 
		selectButton.setOnClickListener(this);
		
		plateInput =(EditText) this.findViewById(R.id.carnum_input);
		
		commitButton =(Button) this.findViewById(R.id.commit_button);
		commitButton.setOnClickListener(this);
		plateInput.setOnClickListener(this);
		plateInput.setOnEditorActionListener(new RegistEditorActionListener(this));
		
		// Mode 0 is MODE_PRIVATE. The stored ids and names are preloaded, but the labels still say
		// "please select" and the selected beans stay null. This means a brand must be picked again
		// in this session before the model list opens.
		SharedPreferences sp = this.getSharedPreferences("raltalor.ini", 0);
		 brandId =sp.getInt("carbrandid", 0);
		 modelId =sp.getInt("carseriesid", 0);
		 generationId =sp.getInt("carstyleid", 0);
		 brandName =sp.getString("carbrand", null);
		 modelName =sp.getString("carseries", null);
		 generationName =sp.getString("carstyle", null);
		
		brandText.setText(this.getString(R.string.please_select));
		modelText.setText(this.getString(R.string.please_select));
		generationText.setText(this.getString(R.string.please_select));
		
		brandLayout.setOnClickListener(this);
		modelLayout.setOnClickListener(this);		
		generationLayout.setOnClickListener(this);	
		
		plateInputHelper = new CarPlateKeyboard(this,this,selectButton);		
	}
	
	// maps a brand name to the fixed index saved as "carIndex"; 0 when unknown
	private int  getBrandIndex(String brandname){
		// Names are compared with exact, case-sensitive equals against a fixed chain of 28 names.
		// The first name checked yields 1 and the last yields 28, and any other spelling,
		// including one with extra spaces, falls through to 0. A null argument would throw, so the
		// caller checks for null first.
		int index = 0;
		if(brandname.equals("福特")){
			index=1;
		}else if(brandname.equals("通用")){
			index=2;
		}else if(brandname.equals("克莱斯勒")){
			index=3;
		}else if(brandname.equals("奔驰")){
			index=4;
		}else if(brandname.equals("宝马")){
			index=5;
		}else if(brandname.equals("大众")){
			index=6;
		}else if(brandname.equals("保时捷")){
			index=7;
		}else if(brandname.equals("捷豹")){
			index=8;
		}else if(brandname.equals("沃尔沃")){
			index=9;
		}else if(brandname.equals("欧宝")){
			index=10;
		}else if(brandname.equals("萨博")){
			index=11;
		}else if(brandname.equals("丰田")){
			index=12;
		}else if(brandname.equals("本田")){
			index=13;
		}else if(brandname.equals("日产")){
			index=14;
		}else if(brandname.equals("三菱")){
			index=15;
		}else if(brandname.equals("马自达")){
			index=16;
		}else if(brandname.equals("斯巴鲁")){
			index=17;
		}else if(brandname.equals("铃木")){
			index=18;
		}else if(brandname.equals("五十铃")){
			index=19;
		}else if(brandname.equals("现代")){
			index=20;
		}else if(brandname.equals("起亚")){
			index=21;
		}else if(brandname.equals("路虎")){
			index=22;
		}else if(brandname.equals("雷克萨斯")){
			index=23;
		}else if(brandname.equals("罗孚")){
			index=24;
		}else if(brandname.equals("雪铁龙")){
			index=25;
		}else if(brandname.equals("大宇")){
			index=26;
		}else if(brandname.equals("大发")){
			index=27;
		}else if(brandname.equals("菲亚特")){
			index=28;
		}
		return index;
	}
	
	/**
	 * Treats uid as a status code from user registration. The codes 0 and -1 through -4 are shown
	 * as error toasts. Every other value is saved as "userid", and car info is committed right
	 * away.
	 */
	void handleRegistResult(int uid){
		LogUtil.logDebug("userRegistResult userId:"+uid);
		if(uid == 0){
			DialogUtils.showToast(this, this.getString(R.string.register_failed), 1);
		}else if(uid == -1){
			DialogUtils.showToast(this, this.getString(R.string.rester_param_net_error), 1);
		}else if(uid == -2){
			DialogUtils.showToast(this, this.getString(R.string.phone_num_error), 1);
		}else if(uid == -3){
			DialogUtils.showToast(this, this.getString(R.string.phone_num_has_exist), 1);
			// When the phone number already exists, car info is still sent if a user id is stored
			// but no car id is. For example, userid 57 with carid 0 commits, while carid 9 only
			// shows the toast.
			SharedPreferences sp = CarInfoRegistActivity.this.getSharedPreferences("raltalor.ini", 0);				
			int user_id =  sp.getInt("userid", 0);
			int car_id =  sp.getInt("carid", 0);
			if(user_id>0&&car_id==0){
				commitCarInfo();
			}
		}else if(uid == -4){
			DialogUtils.showToast(this, this.getString(R.string.mask_is_error), 1);
		}else {
			SharedPreferences sp  = CarInfoRegistActivity.this.getSharedPreferences("raltalor.ini", 0);				
			SharedPreferences.Editor ed = sp.edit();
			ed.putInt("userid", uid);
			// commit() writes synchronously, so the id is stored before commitCarInfo starts the
			// background submit.
			ed.commit();
			//register success commit car information to network 
			commitCarInfo();			
		}
	}
	

	
	@Override
	public void onClick(View v) {
		LogUtil.logDebug("CarInfoRegistActivity", String.valueOf(v.getId()));
		// The plate prefix button opens the custom keyboard. Every other click hides it first, so
		// the keyboard does not stay open behind a picker or the submit.
		if(v.getId()==R.id.select_kk){
			LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.select_kk");
			plateInputHelper.show();
			
		}else {			
			plateInputHelper.hide();
			switch (v.getId()) {
			case R.id.actionbar_left_btn:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.actionbar_left_btn");
				finish();			
				break;
			
			// The save button and the plate field only log here.
			case R.id.right_save_btn:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.right_save_btn");
				break;
			case R.id.relative_carbrand:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.relative_carbrand");
				this.openBrandList();
				break;
			case R.id.relative_carmodel:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.relative_carmodel");
				openModelList();
				break;
			case R.id.relative_cargeneration:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.relative_cargeneration");
				openGenerationList();
				break;
			case R.id.carnum_input:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.carnum_input");
				break;
			case R.id.commit_button:
				LogUtil.logDebug("CarInfoRegistActivity", "getId== R.id.commit_button");
				commitCarInfo();
				break;
			default:
				break;
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		 // 根据上面发送过去的请求吗来区别
		 switch (requestCode) {
		      // These request codes match openBrandList (1), openModelList (2) and
		      // openGenerationList (3). resultCode is not checked, so only a null intent, as when
		      // a list closes through its back button, leaves the selection unchanged.
		      case 1:
		    	  if(intent!=null){
		    		  this.selectedBrand =(CarBrandBean) intent.getSerializableExtra("carbrand");  
		    		  LogUtil.logDebug("CarInfoRegistActivity", "get carbrand:"+selectedBrand.getBrandName());
		    		  brandName =selectedBrand.getBrandName();
		    		  brandId=selectedBrand.getBrandId();
		    		  // The handler receives the same code as the request, here 1 for a brand.
		    		  Message msg=handler.obtainMessage();
		    		  msg.what=1; 
		    		  handler.sendMessage(msg);
		    	  }			  
		    	  break;
		      case 2:		    	  
		    	  if(intent!=null){
		    		  this.selectedModel =(CarModelBean) intent.getSerializableExtra("carmodel");  
		    		  LogUtil.logDebug("CarInfoRegistActivity", "get CarModel:"+selectedModel.getModelName());
		    		  modelName =selectedModel.getModelName();
		    		  modelId=selectedModel.getModelId();
		    		  Message msg=handler.obtainMessage();
		    		  msg.what=2; 
		    		  handler.sendMessage(msg);
		    	  }	
		    	  break;
		      case 3:
		    	  if(intent!=null){
		    		  this.selectedGeneration =(CarGenerationBean) intent.getSerializableExtra("cargeneration");  
		    		  LogUtil.logDebug("CarInfoRegistActivity", "get CarModel:"+selectedModel.getModelName());
		    		  generationName =selectedGeneration.getGenerationName();
		    		  generationId=selectedGeneration.getGenerationId();
		    		  Message msg=handler.obtainMessage();
		    		  msg.what=3; 
		    		  handler.sendMessage(msg);
		    	  }		    	 
		    	  break;
		 }
	}
	
	/**
	 * A positive carid means success. Names, ids, plate, brand index and car id are saved together
	 * in "raltalor.ini". The keys "carseries" and "carstyle" hold the model and generation. Zero and
	 * negative values are error codes shown as toasts.
	 */
	void handleCarInfoResult(int carid){
		 if (carid>0) {
			SharedPreferences sp  = CarInfoRegistActivity.this.getSharedPreferences("raltalor.ini", 0);				
			// Unknown or missing brand names map to index 0.
			int brandIndex=brandName==null ? 0 : getBrandIndex(brandName);
			SharedPreferences.Editor ed = sp.edit();	
			ed.putString("carbrand", brandName);
			ed.putString("carseries", modelName);
			ed.putString("carstyle", generationName);
			ed.putString("chepaino", plateNumber);			

			ed.putInt("carbrandid", brandId);
			ed.putInt("carseriesid", modelId);
			ed.putInt("carstyleid", generationId);
						
			ed.putInt("carIndex", brandIndex);
			
			ed.putInt("carid", carid);
			
			ed.commit();
			DialogUtils.showToast(this, "车辆信息注册成功", 1);
			// Only a flow started from sign-up moves on to LoginActivity. FLAG_ACTIVITY_CLEAR_TOP
			// removes the activities above an existing LoginActivity in the task instead of
			// stacking a new one, and finish then closes this screen in both cases.
			if("SignUpActivity".equals(sourceActivity)){							
				Intent intent = new Intent();
				intent.setClass(CarInfoRegistActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
			}
			finish();
		}else{
			// These codes mean different things than in handleRegistResult. Here -2 means the
			// plate exists and 0 an unknown user; there -2 is a phone number error and 0 a failed
			// registration.
			switch (carid) {
			case -1:
				DialogUtils.showToast(this,"参数类型或者网络异常" , 1);
				break;
			case 0:
				DialogUtils.showToast(this, "无该编号的用户", 1);
				break;
			case -2:
				DialogUtils.showToast(this, "车牌号已存在", 1);
				break;
			case -3:
				DialogUtils.showToast(this, "车牌格式不正确", 1);
				break;
			default:
				DialogUtils.showToast(this, "车辆信息注册失败", 1);
				break;
			}
		}
	}
	
	/**
	 * Request code 1 is read back in onActivityResult as a brand pick.
	 */
	void openBrandList(){
    		Intent intent = new Intent(this,CarBrandListActivity.class);
    		startActivityForResult(intent,1); 
	}
	
	void openModelList(){
		// A bean whose brandId is 0 is refused the same way as no bean. The id is sent under
		// "carbrandId", the key CarModelListActivity reads.
		if(selectedBrand==null){
			DialogUtils.showToast(this,this.getString(R.string.please_select_carbrand) , 1);
		}else if(selectedBrand.brandId==0){
			DialogUtils.showToast(this, this.getString(R.string.please_select_carbrand), 1);			
		}else {
			Intent intent = new Intent(this,CarModelListActivity.class);
		       Bundle bundle=new Bundle();
		       bundle.putInt("carbrandId", selectedBrand.brandId);
		       intent.putExtras(bundle);
    		startActivityForResult(intent,2); 
		}		
	}
	
	void openGenerationList(){
		// A model must have been picked in this session and have a nonzero modelId. It is sent
		// under "carmodelId", the key CarGenerationListActivity reads.
		if(selectedModel==null){
			DialogUtils.showToast(this,this.getString(R.string.please_select_car_xing) , 1);
		}	else if(selectedModel.modelId==0){
			DialogUtils.showToast(this,this.getString(R.string.please_select_car_xing), 1);			
		} else {
	    	Intent intent = new Intent(this,CarGenerationListActivity.class);
		       Bundle bundle=new Bundle();
		       bundle.putInt("carmodelId", selectedModel.modelId);
		       intent.putExtras(bundle);
	    	startActivityForResult(intent,3); 
		}	    		    		 		
	}
	
	/**
	 * This field is built when the activity is constructed, before onCreate, so it already exists
	 * when any click or result posts to it.
	 */
	Handler handler = new RegistHandler(this);	
	
	void commitCarInfo(){
		LogUtil.logDebug("commitCarInfoToNetwork");
		// The plate is the prefix button text followed by the typed text, so "A" and "12345" give
		// "A12345". It is assigned before the thread starts so the new thread sees it, and a
		// successful save stores it under "chepaino".
		plateNumber= this.selectButton.getText().toString()+this.plateInput.getText().toString();
		// Each call starts its own thread, and nothing here stops a second call while an earlier
		// one is still running.
		new Thread( new RegistCommitRunnable(this) ).start();
		
	}

}
