package com.zenrovia.car.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.zenrovia.car.config.AppConstants;
import com.zenrovia.car.bluetooth.BluetoothRaltalorService;
import com.zenrovia.car.bluetooth.messages.CarDataParser;
import com.zenrovia.car.util.FileUtils;
import com.zenrovia.car.util.LogUtil;

/**
 * Receives boot, shutdown, package-removed and push-registration broadcasts; each branch handles
 * exactly one action string.
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {

	   if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
	       
           // Starts the Bluetooth service on boot so it runs without the user opening the app.
           Intent serviceIntent = new Intent(context, BluetoothRaltalorService.class);
            context.startService(serviceIntent);
           
	   } else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
	      
           // Saves the trip only when one exists and the parser holds records of it, so an empty
           // trip is never written at shutdown.
           if(CarDataParser.currentTripData()!=null && !CarDataParser.dataRecords.isEmpty()){
               CarDataParser.saveCurrentTripData(0);
           }
	       
	   } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
           LogUtil.logDebug(Intent.ACTION_PACKAGE_REMOVED);
           // The data string of a package intent carries a "package:" scheme prefix, stripped
           // before the comparison with the package name.
           if(intent.getDataString().replace("package:", "").equals("com.zenrovia.car")){
               FileUtils.deleteByPath(AppConstants.appDataDir);
           }
           
       }  else if(intent.getAction().equals("cn.jpush.android.intent.REGISTRATION")) {
           String registrationID = JPushInterface.getRegistrationID(context);
           // Stores the push registration ID in the same "raltalor.ini" preferences file that the
           // activities read.
           SharedPreferences.Editor editor = context.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE).edit();
           editor.putString("jpushregistId", registrationID);
           editor.commit();
       }  
	   
       
	}



}
