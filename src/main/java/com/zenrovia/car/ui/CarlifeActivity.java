/*
 * Hosts the car-life screen: a titled action bar, a grid backed by CarlifeGridAdapter, and a Baidu
 * MapView whose lifecycle this activity drives. onPause, onResume and onDestroy forward to the
 * map, so initView must assign mapView during onCreate before any of them runs.
 */
package com.zenrovia.car.ui;

import android.os.Bundle;
import android.widget.GridView;

import com.baidu.mapapi.map.MapView;
import com.zenrovia.car.R;
import com.zenrovia.car.ui.base.BaseActivity;
import com.zenrovia.car.ui.views.ActionbarView;
import com.zenrovia.car.util.LogUtil;

public class CarlifeActivity extends BaseActivity {
    

    MapView         mapView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug("CarlifeActivity", "=========onCreate========");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlife);
        
        initView();
        
    }
    
    @Override
    protected void onPause() {
        LogUtil.logDebug("CarlifeActivity", "=========onPause========");
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug("CarlifeActivity", "=========onResume========");
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug("CarlifeActivity", "=========onDestroy========");
        super.onDestroy();
        // The map is destroyed after super.onDestroy, and this is the last call made on it.
        mapView.onDestroy();
        
    }

    protected void initView() {
       
        ActionbarView actionbar = (ActionbarView)findViewById(R.id.carlife_actionbar);
        actionbar.setTitle(R.string.title_carlife);
        actionbar.setTitleColor(getResources().getColor(R.color.white));
        actionbar.setTitleSize(22);
        
      //GridView
        GridView gridView = (GridView) this.findViewById(R.id.carlife_gridview);
        // The adapter receives this activity twice, once for each of its two constructor
        // arguments.
        gridView.setAdapter(new CarlifeGridAdapter(this,this));

		   
        // Kept in a field because the lifecycle methods forward to it; it is looked up only here.
        mapView = (MapView)findViewById(R.id.carlife_mapView);
        
    }

    
    
}
