/*
 * Pairs a time with a count and writes the pair as JSON. toJson wraps it in a new one-element
 * array, and appendToJson parses an existing array string and puts the pair at its end. After a
 * JSONException, both print the trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountRecord {
    public int times;
    /**
     * Package-private, so only code in this package can read the time directly.
     */
    String time;

    public CountRecord(String time, int times) {
        this.time = time;
        this.times = times;
    }

    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("times",times);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("times",times);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }

}
