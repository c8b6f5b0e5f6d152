/*
 * Receives the navigation SDK's guidance events for NavigatorActivity. Of its callbacks, only two
 * act: the start-of-navigation event closes the SDK's wait dialog, and page-jump events close the
 * activity.
 */
package com.zenrovia.car.map;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class NavigatorListener implements IBNavigatorListener {
    final NavigatorActivity owner;

    NavigatorListener(NavigatorActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void notifyStartNav(){
    	
    	// The wait dialog stays up until the SDK reports that navigation has started.
    	BaiduNaviManager.getInstance().dismissWaitProgressDialog();
    	
    }
    @Override
    public void notifyViewModeChanged(int arg0){}
    @Override
    public void onYawingRequestSuccess(){}
    @Override
    public void onYawingRequestStart(){}
    @Override
    public void notifyGPSStatusData(int arg0){}
    @Override
    public void notifyLoacteData(LocData arg0){}
    @Override
    public void notifyNmeaData(String arg0){}
    @Override
    public void notifySensorData(SensorData arg0){}

    @Override
    public void onPageJump(int jumpTiming, Object arg) {
        // A jump timing of 1 or 2 finishes the owner activity; any other value leaves it open.
        if (1 == jumpTiming) {
            owner.finish();
        } else if (2 == jumpTiming) {
            owner.finish();
        }
    }

}
