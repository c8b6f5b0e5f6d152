/*
 * Looks up firmware on a background thread. It builds a query from the stored car brand, series
 * and style ids, then fetches the server's JSON array. It copies the first entry's version, file
 * URL, CRC and size into the updater and posts how that version compares with the stored hardware
 * version. A null response or a parse or comparison error ends the thread without posting
 * anything, so no dialog or version hint appears.
 */
package com.zenrovia.car.ui.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.CarUtils;
import com.zenrovia.car.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckThread extends Thread {
	final FirmwareUpdater parent;

	VersionCheckThread(FirmwareUpdater a) {
		parent = a;
	}

	public void run() {
		SharedPreferences sp = parent.activity.getSharedPreferences("raltalor.ini", Context.MODE_PRIVATE);
    	
    	// Missing ids default to 1 and a missing hardware version to "0.1".
    	int carBrandId = sp.getInt("carbrandid", 1);
    	int carSeriesId = sp.getInt("carseriesid", 1);
    	int carStyleId = sp.getInt("carstyleid", 1);
    	String hardwareVersion = sp.getString("hardwareVersion", "0.1");
		
		String url = "https://open.carterminal.example/TerminalApi.ashx?method=firmwareupdate"
				+ "&styleid=" + carStyleId + "&seriesid=" + carSeriesId + "&brandid=" + carBrandId;
		String response = RaltalorApi.httpGetUtf8(url);
		LogUtil.logDebug(url+"|"+response);
		if (response != null) {
			try {
				// Only the first element is read, and an empty array throws JSONException. A
				// missing key aborts after the earlier fields have already been overwritten.
				JSONArray array = new JSONArray(response);
				JSONObject item = array.getJSONObject(0);
				parent.newVersion = item.getString("version");
				parent.firmwarePath = item.getString("firmwarefilepath");
				parent.crc32Code = item.getString("crc32code");
				parent.fileSize = item.getString("filesize");
				LogUtil.logDebug(parent.newVersion+"|"+parent.firmwarePath+"|"+parent.crc32Code+"|"+parent.fileSize);
				
				try {
					// hasNewVersion is set before the message goes out, and only a positive result
					// counts as newer.
					int result = CarUtils.compareVersion(parent.newVersion, hardwareVersion);
					Message message = new Message();
					message.what = parent.MSG_VERSION_CHECKED;
					message.arg1 = result;
					parent.hasNewVersion = result > 0;
					parent.handler.sendMessage(message);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
