/*
 * Runs the vehicle fault check screen. onCreate builds the views, registers stateReceiver for the
 * "txcl.bluetooth.state_change" broadcast and installs btListener as CarDataParser's fault
 * listener. loadConfig then prepares the Mibod decoder, the TROUBLECODE.BIN path and the saved car
 * index, and starts a background CarInfoFetcher when no brand is stored. Fault strings passed to
 * parseFaultCodes are decoded against that file and index into FaultCodeData items collected in
 * faultCodes, which openResultPage hands to CarcheckResultActivity as a parcelable list. onDestroy
 * detaches the parser listener, releases the collected state and unregisters the receiver.
 */
package com.zenrovia.car.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.raltalor.diagnose.data.TroubleCode;
import com.raltalor.diagnose.jni.Mibod;
import com.zenrovia.car.R;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.DeviceListActivity;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.bluetooth.messages.ListCallback;
import com.zenrovia.car.data.DataFileManager;
import com.zenrovia.car.data.FaultCodeData;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.ui.views.MovingView;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CarcheckActivity extends BaseActivity implements 
ActionbarListener{
    protected String 					tag = "CarcheckActivity";
	/**
	 * Collects FaultCodeData items across parseFaultCodes calls; initView replaces it with an
	 * empty list, and onDestroy clears it and sets it to null.
	 */
	ArrayList faultCodes = null;
    ActionbarView actionbar = null;
    MovingView scanLine = null;
    Button scanButton = null;
    private TextView countView = null;

    int scanCount = 0;
    private Mibod mibod = null;

    /**
     * Brand index passed to Mibod.GetTroubleCode; it is read from the "carIndex" preference with a
     * default of 0 and updated by saveCarBrand.
     */
    private int carIndex = 0;
    /**
     * Path of TROUBLECODE.BIN, resolved once and then reused by later loadConfig calls.
     */
    private String binPath = null;
    Handler handler = new CarcheckHandler(this);
    ListCallback btListener = new CarcheckAlarmListener(this);
    private final BroadcastReceiver stateReceiver = new CarcheckBluetoothReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadConfig();
    }

    /**
     * Called from both onCreate and onStart, so it runs twice on first launch; the null checks
     * keep Mibod and binPath from being rebuilt, while carIndex is reread from preferences on
     * every call. An exception is logged and skips the rest of the method.
     */
    final void loadConfig() {
        try {
            if(mibod == null) {
                mibod = new Mibod();
            }
            
        	if(binPath == null) {
        	    DataFileManager.getInstance(this.getApplicationContext()).getFilePath("FaultDetail.BIN");
                binPath = DataFileManager.getInstance(this.getApplicationContext()).getFilePath("TROUBLECODE.BIN");
        	}
             SharedPreferences settings = getSharedPreferences("raltalor.ini", MODE_PRIVATE);
             //使用SharedPreferences永久缓存车辆信息
             this.carIndex = settings.getInt("carIndex", 0);
             
             String carBrand = settings.getString("carbrand", null);
             // While no brand is stored, every loadConfig call starts another fetch thread, until
             // saveCarBrand writes "carbrand".
             if (carBrand == null) {
                 fetchCarInfo();
             }
        } catch (Exception ex) {
            LogUtil.logError(ex.getMessage());
        }
    }
    
	
	@Override
	protected void onStart() {
        super.onStart();
        LogUtil.logDebug(tag, "-----------------onStart-------------------");
        loadConfig();
        
        
    }
    

    /**
     * Runs CarInfoFetcher on a new plain thread, so this method returns at once.
     */
    void fetchCarInfo() {
        LogUtil.logDebug("findCarInfoFromNetwork");
        new Thread(new CarInfoFetcher(this)).start();
    }
    
	/**
	 * Maps the brand through CarUtils.getBrandId and stores both brand and index in
	 * "raltalor.ini"; it also updates the in-memory carIndex, so later decodes use the new index
	 * without rereading preferences. commit writes synchronously.
	 */
	void saveCarBrand(String brand) {
            
        //使用SharedPreferences永久缓存车辆信息
        SharedPreferences settings = getSharedPreferences("raltalor.ini", MODE_PRIVATE);
        int index = CarUtils.getBrandId(brand);
        this.carIndex = index;
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("carbrand", brand);
        editor.putInt("carIndex", index);
        LogUtil.logDebug("saveCarBrand list mCarBrandIndex:"+this.carIndex+" carIndex:" + index);
        
        
        //Commit to storage
        editor.commit();
    }

    
    public void initView() {
        setContentView(R.layout.activity_carcheck);
        
        actionbar = (ActionbarView)findViewById(R.id.checkcar_actionbar);
        actionbar.setTitle(R.string.title_car_check);
        
        // Only connection state 3 selects the connected_bluetooth_selector icon; the icon is
        // chosen here at view creation only.
        if(BluetoothRaltalorService.getConnectionState() == 3)
            actionbar.setRightButtonImage(R.drawable.connected_bluetooth_selector);
        else 
            actionbar.setRightButtonImage(R.drawable.unconnect_bluetooth_selector);
        
        actionbar.setOnActionBtnClickListener(this);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
        actionbar.setTitleSize(22);
        
        countView = (TextView)findViewById(R.id.tv_count);
        scanCount = 0;
        scanLine = (MovingView)findViewById(R.id.capture_scan_line);
        scanButton = (Button)findViewById(R.id.start_scan_button);
        scanButton.setOnClickListener(new ScanClickListener(CarcheckActivity.this));
        
        faultCodes = new ArrayList();
        
        // Registered here and unregistered in onDestroy, so each initView call must be matched by
        // exactly one unregister.
        IntentFilter filter = new IntentFilter();
        filter.addAction("txcl.bluetooth.state_change");
        registerReceiver(stateReceiver, filter);
        
        // Installed here and removed with clearFaultListener in onDestroy.
        CarDataParser.setFaultListener(btListener);
    }
    
    
    
    /**
     * The "list" extra is added only when faults were collected, so after a clean scan the result
     * page gets an intent with no extras.
     */
    public void openResultPage() {
        
        Intent i = new Intent(CarcheckActivity.this, CarcheckResultActivity.class);
        if(faultCodes!=null && faultCodes.size() > 0) {
            Bundle resultBundle = new Bundle();
            resultBundle.putParcelableArrayList("list", faultCodes);
            i.putExtras(resultBundle);
        }
        startActivity(i);
        
    }

    
    /**
     * For each fault string, asks Mibod for its trouble codes using binPath and carIndex and
     * appends one FaultCodeData per returned code; a null list does nothing. An exception on one
     * string is logged, and the loop moves on to the next string. Items accumulate, so a second
     * call without clearing faultCodes keeps the earlier items.
     */
    void parseFaultCodes(List<String> faults){
        if(faults == null) {
            return;
        }
        for(int k=0; k<faults.size(); k++) {
            String strFault = faults.get(k);
            try {
    		ArrayList troubleCodes = mibod.GetTroubleCode(binPath, carIndex, strFault);

    		LogUtil.logDebug(tag, "strFault :"+ strFault +" mCarBrandIndex:"+carIndex+"mBinPath:"+binPath);
    		
    		// Overwritten for each code, so the log line after the inner loop shows only the last
    		// code.
    		String sTemp = "";
    		for(int j=0; j<troubleCodes.size(); j++){
    			sTemp = ((TroubleCode)troubleCodes.get(j)).getFaultType()+"\t"+
    					((TroubleCode)troubleCodes.get(j)).getFaultDetail()+"\n";
	    	    
	    		String type = ((TroubleCode)troubleCodes.get(j)).getFaultType();
	    		String faultDetail = ((TroubleCode)troubleCodes.get(j)).getFaultDetail();
	    		String detail = ((TroubleCode)troubleCodes.get(j)).getDetail();
        		LogUtil.logDebug(tag, type+"|"+faultDetail+"|"+detail);
        		
               // The first letter of the fault type picks module and severity; an empty type
               // throws, is caught below, and drops the remaining codes for that string.
               char categoryid = type.charAt(0);
               
               FaultCodeData item = new FaultCodeData();
               item.setFaultType(type);
               item.setFaultCode(faultDetail);
               item.setDetail(detail);
                // Example: a type starting with 'P' gives module 1 and severity 4, which the
                // result page turns into a 4*5 = 20 point deduction; any letter other than B, C, P
                // or U leaves module and severity unset here.
                switch(categoryid) {
                    case 'B':
                        // Body
                        item.setModuleId(3);
                        item.setSeverity(2);
                    break;
                    case 'C':
                        // Chassis
                        item.setModuleId(2);
                        item.setSeverity(3);
                    break;
                    case 'P':
                        // PowerTrain
                        item.setModuleId(1);
                        item.setSeverity(4);
                    break;
                    case 'U':
                        // Network
                        item.setModuleId(4);
                        item.setSeverity(2);
                    break;
                }

       		    faultCodes.add(item);
    			
    		}
    		LogUtil.logDebug(sTemp);
		} catch (Exception ex) {
            LogUtil.logError(ex.getMessage());
        }
	    
    	}
    }
    
    /**
     * Starts a ScanProgressThread with this activity and returns without waiting for it.
     */
    final void startScan() {
        try {
            new ScanProgressThread(this).start();
        } catch (Exception ex) {
            LogUtil.logError(ex.getMessage());
        }	    
    }
    
    //~~~~~~~~~~~~~~~~~~actionbar~~~~~~~~~~~~~~~~~~~ 
    //事件回调
    @Override
    public void onLeftBtnClick(View v) {
    }

    @Override
    public void onRightBtnClick(View v) {
        // Opens DeviceListActivity from the right button, which shows the Bluetooth icon chosen in
        // initView.
        startActivity(new Intent(v.getContext(), DeviceListActivity.class));
    }
    
   @Override
   public boolean onKeyDown(int where, KeyEvent event) {
       LogUtil.logDebug(tag, "-----------------onKeyDown-------------------");
       
        return super.onKeyDown(where, event);
   }
  
   @Override
    public boolean onTouchEvent(MotionEvent event) {
       LogUtil.logDebug(tag, "-----------------onTouchEvent-------------------");
        return super.onTouchEvent(event);
    }
    
   @Override
   protected void onResume() {
       LogUtil.logDebug(tag, "-----------------onResume-------------------");
       super.onResume();
        // Paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
   }
    
    @Override
    public void onDestroy() {
        LogUtil.logDebug(tag, "-----------------onDestroy-------------------");

        // Clears the collected faults so nothing carries over to a later instance through this
        // list.
        if(faultCodes != null) {
            faultCodes.clear();
            faultCodes = null;
        }

        if(mibod != null) {
            mibod = null;
        }
        // Detached before the btListener field is dropped.
        CarDataParser.clearFaultListener();
        
        btListener = null;
        if(actionbar != null) {
            actionbar = null;
        }
        if(scanLine != null) {
            // Bitmaps are recycled explicitly before the view reference is released.
            scanLine.recycleBitmaps();
            scanLine = null;
        }
        
        if(scanButton != null) {
            scanButton = null;
        }
        
        super.onDestroy();
        // Runs after super.onDestroy and pairs with registerReceiver in initView.
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onRestart() {
        LogUtil.logDebug(tag, "-----------------onRestart-------------------");
        super.onRestart();
    }

    
    @Override
    protected void onPause() {
        LogUtil.logDebug(tag, "-----------------onPause-------------------");
        super.onPause();
        JPushInterface.onPause(this);
        
    }

    @Override
    protected void onStop() {
        LogUtil.logDebug(tag, "-----------------onStop-------------------");
        super.onStop();
        
        
    }

    
    

	
}
