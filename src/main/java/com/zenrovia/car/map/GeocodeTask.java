/*
 * Runs on a worker thread started by ReverseGeocoder.resolve. It queries the map web geocoder with
 * owner.location, parses the JSON reply and posts the formatted address and city to the Handler it
 * was given. Any failure only logs, so no message is sent and the callback is never invoked.
 */
package com.zenrovia.car.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.zenrovia.car.net.RaltalorApi;
import com.zenrovia.car.util.LogUtil;

class GeocodeTask implements Runnable {
    final ReverseGeocoder owner;

    GeocodeTask(ReverseGeocoder owner, Handler handler) {
        super();
        this.owner = owner;
        this.handler = handler;
    }

    private final Handler handler;

    @Override
    public void run() {
        try {
            // owner.location is already "lat,lng" text, e.g. "22.5,113.9", so it is appended
            // without further encoding.
            String urlString = "http://api.map.baidu.com/geocoder?location="
                    + owner.location + "&output=json&key=YOUR_BAIDU_MAP_KEY";

            // A null result means the fetch failed; it is logged and no message is sent.
            String result = RaltalorApi.httpGetUtf8(urlString);

            if (result != null) {
                JSONObject obj;
                JSONTokener tokener = new JSONTokener(result);

                // A reply whose top level is not a JSON object makes this cast throw, and the
                // catch below absorbs it.
                obj = (JSONObject) tokener.nextValue();

                JSONObject jsonObj = obj.getJSONObject("result");

                // getString and getJSONObject throw JSONException when a key is missing, which
                // ends the task without notifying the callback.
                String address = jsonObj.getString("formatted_address");
                String city = jsonObj.getJSONObject("addressComponent").getString("city");

                // Message.obtain takes a message from the shared pool instead of allocating one.
                Message msg = Message.obtain();

                Bundle b = new Bundle();
                b.putString("address", address);
                b.putString("city", city);
                msg.setData(b);

                handler.sendMessage(msg);

                LogUtil.logDebug(address);
            } else {
                LogUtil.logError("!!!!!!!!!error!!!!!!!!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
