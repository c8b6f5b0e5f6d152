/*
 * Shows the alarm message list. onCreate inflates the layout, sets up the action bar with a black
 * back arrow whose left click finishes the activity, binds an AlarmListAdapter built with this
 * activity to the ListView, and sends item taps to an AlarmItemClickListener that holds this
 * activity.
 */
package com.zenrovia.car.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenrovia.car.R;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarListener;
import com.zenrovia.car.ui.views.ActionbarView;

public class AlarmList extends BaseActivity implements ActionbarListener {

    
    ListView alarmList;
    ActionbarView actionbar;
    
    private AlarmListAdapter adapter;
    
    /**
     * Created with the activity object, before onCreate runs; it is attached to the list only
     * after the adapter has been set.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AlarmItemClickListener(AlarmList.this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_alarmdata);
        
        actionbar = (ActionbarView)findViewById(R.id.list_actionbar);
        actionbar.setTitle(R.string.alarm_message);
        actionbar.setLeftButtonImage(R.drawable.actionbar_left_black);
        actionbar.setTitleColor(getResources().getColor(R.color.black));
        actionbar.setOnActionBtnClickListener(this);
        actionbar.setTitleSize(22);
           
        adapter = new AlarmListAdapter(this);
        alarmList = (ListView)findViewById(R.id.alarm_list);
        alarmList.setAdapter(adapter);

        alarmList.setOnItemClickListener(itemClickListener);
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    //actionbar 点击事件
    @Override
    public void onLeftBtnClick(View v) {
       this.finish();
    }

    @Override
    public void onRightBtnClick(View v) {
    }
}
