/*
 * Stores a time with one speed and writes them as JSON. toJson returns a new array holding one
 * object. appendToJson parses an existing array, adds the object at the end and returns the new
 * text. Both methods print the trace and return null after a JSONException.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRecord {
    public int speed;
    /**
     * Package-private, so it is read outside this package only through the JSON.
     */
    String time;

    public SpeedRecord( String time,int speed) {
        this.speed = speed;
        this.time = time;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("speed",speed);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Appending speed 50 to a one-record array gives a two-record array, with speed 50 in the last
     * object.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("speed",speed);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
