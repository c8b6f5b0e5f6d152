/*
 * Shows the result of a fault check. onCreate reads the optional "list" extra of FaultCodeData,
 * and fillFaultLists turns each item into a title/text map, deducts from the score, and files the
 * map under one of four lists by module ID. initView then draws the score arc, the fault count
 * text and four collapsible ListViews. fillFaultLists must run before initView, because the arc,
 * the count text and the error icons read score, faultCount and list sizes only once, there.
 * Tapping a section header toggles its list, and item taps go to per-section listeners that hold
 * this activity.
 */
package com.zenrovia.car.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrovia.car.R;
import com.zenrovia.car.data.FaultCodeData;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.ui.views.CircleArc;
import com.zenrovia.car.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class CarcheckResultActivity extends BaseActivity implements View.OnClickListener,
ActionbarListener{
    static final String TAG = CarcheckResultActivity.class.getSimpleName();
    private ActionbarView actionbar = null;
    LinearLayout circleArcContainer = null;
    /**
     * Starts at 100 and loses five points per severity unit; nothing bounds it. Example: two
     * faults of severity 4 give 100 - 20 - 20 = 60.
     */
    int score = 100;
    /**
     * Counts every item in faultCodes, including items whose module ID matches none of the four
     * lists.
     */
    int faultCount = 0;
    /**
     * Null when the intent carried no "list" extra; CarcheckActivity sends none after a clean
     * scan.
     */
    List faultCodes = null;
    RelativeLayout engineFaultLayout = null;
    RelativeLayout gearboxFaultLayout = null;
    RelativeLayout elebrakeFaultLayout = null;
    RelativeLayout bodycontrolFaultLayout = null;
    
    ListView engineFaultList = null;
    ListView gearboxFaultList = null;
    ListView elebrakeFaultList = null;
    ListView bodycontrolFaultList = null;

    /**
     * Each map holds "ItemTitle" (the fault code) and "ItemText" (the detail), the keys the
     * SimpleAdapters bind to the row views.
     */
    ArrayList<HashMap<String, String>> engineFaults = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> gearboxFaults = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> elebrakeFaults = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> bodycontrolFaults = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras returns null when no extras were put, which leaves faultCodes null and all
        // four lists empty.
        Bundle b = getIntent().getExtras();
        if(null != b)  //需要的情况下再读取数据
        {  
            faultCodes = b.getParcelableArrayList("list");
        }

        fillFaultLists();

        initView();

    }

    @Override
    protected void onDestroy() {
        // Releases the views, lists and maps after super.onDestroy returns.
        super.onDestroy();
        if(faultCodes!=null)
            faultCodes = null;
        if(engineFaultLayout!=null)
            engineFaultLayout = null;
        
        if(gearboxFaultLayout!=null)
            gearboxFaultLayout = null;
        if(elebrakeFaultLayout!=null)
            elebrakeFaultLayout = null;
        if(bodycontrolFaultLayout!=null)
            bodycontrolFaultLayout = null;
        if(engineFaultList!=null)
            engineFaultList = null;
        if(gearboxFaultList!=null)
            gearboxFaultList = null;
        if(elebrakeFaultList!=null)
            elebrakeFaultList = null;
        if(bodycontrolFaultList!=null)
            bodycontrolFaultList = null;
        if(engineFaults!=null)
            engineFaults = null;
        if(gearboxFaults!=null)
            gearboxFaults = null;
        if(elebrakeFaults!=null)
            elebrakeFaults = null;
        if(bodycontrolFaults!=null)
            bodycontrolFaults = null;
        
        
        
    }



    @Override
    public void onLeftBtnClick(View v) {
       this.finish();
    }

    @Override
    public void onRightBtnClick(View v) {
    }
	protected void initView() {
		LogUtil.logDebug(TAG, "----------initView-------------");
        setContentView(R.layout.activity_carfaultcode);
        
        actionbar = (ActionbarView)findViewById(R.id.carcheck_faultcode_actionbar);
        actionbar.setTitle(R.string.title_car_check);

        actionbar.setLeftButtonImage(R.drawable.actionbar_left_white);
        
        actionbar.setOnActionBtnClickListener(this);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
        actionbar.setTitleSize(22);
        
        circleArcContainer = (LinearLayout)findViewById(R.id.circle_arc_view);
        // The arc receives score once, at creation.
        CircleArc arc = new CircleArc(this, score);
        
        circleArcContainer.addView(arc);
        
        TextView tv = (TextView)findViewById(R.id.top_remid_textview);
        // With no faults, the text view keeps its layout text; otherwise carcheck_error is
        // formatted with faultCount.
        if(faultCount > 0) {
            String text = String.format(this.getResources().getString(R.string.carcheck_error), faultCount);
            tv.setText(text);
        }
        
        //故障点列表
        
        engineFaultLayout = (RelativeLayout)findViewById(R.id.relative_engine_fault);
        engineFaultLayout.setOnClickListener(this);
        gearboxFaultLayout = (RelativeLayout)findViewById(R.id.relative_gearbox_fault);
        gearboxFaultLayout.setOnClickListener(this);
        elebrakeFaultLayout = (RelativeLayout)findViewById(R.id.relative_elebrake_fault);
        elebrakeFaultLayout.setOnClickListener(this);
        bodycontrolFaultLayout = (RelativeLayout)findViewById(R.id.relative_bodycontrol);
        bodycontrolFaultLayout.setOnClickListener(this);

        // Each adapter maps "ItemTitle" to R.id.ItemTitle and "ItemText" to R.id.ItemText in
        // fault_code_item.
        SimpleAdapter engineAdapter = new SimpleAdapter(this, engineFaults, R.layout.fault_code_item, 
                new String[]{"ItemTitle", "ItemText"}, new int[]{R.id.ItemTitle, R.id.ItemText});
        SimpleAdapter gearboxAdapter = new SimpleAdapter(this, gearboxFaults, R.layout.fault_code_item, 
                new String[]{"ItemTitle", "ItemText"}, new int[]{R.id.ItemTitle, R.id.ItemText});
        SimpleAdapter elebrakeAdapter = new SimpleAdapter(this, elebrakeFaults, R.layout.fault_code_item, 
                new String[]{"ItemTitle", "ItemText"}, new int[]{R.id.ItemTitle, R.id.ItemText});
        SimpleAdapter bodycontrolAdapter = new SimpleAdapter(this, bodycontrolFaults, R.layout.fault_code_item, 
                new String[]{"ItemTitle", "ItemText"}, new int[]{R.id.ItemTitle, R.id.ItemText});
        
        engineFaultList = (ListView)findViewById(R.id.engine_fault_list);
        engineFaultList.setAdapter(engineAdapter);
        gearboxFaultList = (ListView)findViewById(R.id.gearbox_fault_list);
        gearboxFaultList.setAdapter(gearboxAdapter);
        elebrakeFaultList = (ListView)findViewById(R.id.elebrake_fault_list);
        elebrakeFaultList.setAdapter(elebrakeAdapter);
        bodycontrolFaultList = (ListView)findViewById(R.id.bodycontrol_fault_list);
        bodycontrolFaultList.setAdapter(bodycontrolAdapter);
        
         ImageView iv = (ImageView)findViewById(R.id.engine_fault_imageview);
        // Each section icon switches to check_error only when its list has entries; otherwise it
        // keeps the layout's image.
        if(engineFaults.size() > 0) {
            LogUtil.logDebug(TAG, "----------mEngineFaultlist.size() > 0-------------");
            iv.setImageResource(R.drawable.check_error);
        }
        
        iv = (ImageView)findViewById(R.id.gearbox_fault_imageview);
        if(gearboxFaults.size() > 0) {
            iv.setImageResource(R.drawable.check_error);
        }
        
        iv = (ImageView)findViewById(R.id.elebrake_fault_imageview);
        if(elebrakeFaults.size() > 0) {
            iv.setImageResource(R.drawable.check_error);
        }
        iv = (ImageView)findViewById(R.id.bodycontrol_fault_imageview);
        if(bodycontrolFaults.size() > 0) {
            iv.setImageResource(R.drawable.check_error);
        }
        // Runs last because the four ListView fields are assigned just above.
        bindListListeners();
    }
    
    /**
     * Linear search over faultCodes that matches the fault code case-insensitively and returns the
     * fault type, not the detail, of the first match, or null when nothing matches. It needs
     * faultCodes to be non-null and each item's code to be non-null.
     */
    String findFaultDescription(String faultId) {
        ListIterator<FaultCodeData> it = faultCodes.listIterator();
        while(it.hasNext()) {
            FaultCodeData item = it.next();
            String id = item.getFaultCode();
            LogUtil.logDebug(TAG, "for:"+id+item.getDetail()+item.getFaultType());
            if(id.equalsIgnoreCase(faultId)) {
                return item.getFaultType();
            }
        }
        return null;
        
    }
    
    /**
     * Each section gets its own listener class, built with this activity.
     */
    void bindListListeners() {
        engineFaultList.setOnItemClickListener(new EngineFaultClickListener(this));
        gearboxFaultList.setOnItemClickListener(new GearboxFaultClickListener(this));
        elebrakeFaultList.setOnItemClickListener(new ElebrakeFaultClickListener(this));
        bodycontrolFaultList.setOnItemClickListener(new BodycontrolFaultClickListener(this));
        
    }
    
    /**
     * Runs once from onCreate; a null faultCodes leaves the count at 0, the score at 100 and all
     * lists empty.
     */
    void fillFaultLists() {
        if(faultCodes != null) {

            for(int i=0; i< faultCodes.size(); i++) {
                faultCount++;
                FaultCodeData item = (FaultCodeData)faultCodes.get(i);
                // Example: severity 3 (a C code from CarcheckActivity) takes 15 points, so a
                // single chassis fault leaves 85.
                score = score - (item.getSeverity()*5);
                
                HashMap map = new HashMap();
                map.put("ItemTitle", ((FaultCodeData)faultCodes.get(i)).getFaultCode());

                map.put("ItemText", ((FaultCodeData)faultCodes.get(i)).getDetail());
                LogUtil.logDebug(TAG, "moduleid:"+item.getModuleId()+ " Codesys:"+item.getSeverity()+" FaultId:"+item.getFaultCode()+" description:"+item.getDetail());
                
               // Modules 0 and 1 go to the engine list, 2 to gearbox, 3 to elebrake and 4 to
               // bodycontrol; any other ID is counted and scored but not listed. With
               // CarcheckActivity's mapping, a P code (module 1) lands in engine and a B code
               // (module 3) in elebrake.
               switch(item.getModuleId()) {
                   case 0:
                   case 1:
                       engineFaults.add(map);
                       LogUtil.logDebug(TAG, "mEngineFaultlist add data");
                   break;
                   case 2:
                       gearboxFaults.add(map);
                   break;
                   case 3:
                       elebrakeFaults.add(map);
                   break;
                   case 4:
                       bodycontrolFaults.add(map);
                   break;
               }
            }
            
        }
    }

    @Override
    public void onClick(View v) {
        
        // Each header toggles only its own list: GONE becomes VISIBLE, and any other visibility,
        // INVISIBLE included, becomes GONE.
        switch(v.getId()){
            case R.id.relative_engine_fault:
                LogUtil.logDebug(TAG, "relative_engine_fault");
                if(engineFaultList.getVisibility() == View.GONE) {
                    engineFaultList.setVisibility(View.VISIBLE);
                } else {
                    engineFaultList.setVisibility(View.GONE);
                }
                break;
                
            case R.id.relative_gearbox_fault:
                LogUtil.logDebug(TAG, "relative_gearbox_fault");
                if(gearboxFaultList.getVisibility() == View.GONE) {
                    gearboxFaultList.setVisibility(View.VISIBLE);
                } else {
                    gearboxFaultList.setVisibility(View.GONE);
                }
                break;
            case R.id.relative_elebrake_fault:
                LogUtil.logDebug(TAG, "relative_elebrake_fault");
                if(elebrakeFaultList.getVisibility()== View.GONE)
                    elebrakeFaultList.setVisibility(View.VISIBLE);
                else
                    elebrakeFaultList.setVisibility(View.GONE);
                break;
            case R.id.relative_bodycontrol:
                LogUtil.logDebug(TAG, "relative_bodycontrol");
                if(bodycontrolFaultList.getVisibility()== View.GONE)
                    bodycontrolFaultList.setVisibility(View.VISIBLE);
                else
                    bodycontrolFaultList.setVisibility(View.GONE);
                break;
                
        }
        
    }
    
}
