/*
 * Keeps an integer status with its time and writes the pair as JSON. toJson returns a new array
 * with this object as its only element. appendToJson parses an existing array string and appends
 * the object. Both methods print the trace and return null after a JSONException.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusRecord {
    public int status;
    public String time;

    public StatusRecord(String time,int status) {
        this.time = time;
        this.status = status;
    }

    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("status",status);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Called with toJson output from an earlier record, this returns both records in order, with
     * this record last.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("status",status);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
