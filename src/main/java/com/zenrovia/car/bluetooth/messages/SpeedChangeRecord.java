/*
 * Describes one change in speed, given as the speeds before and after, the time taken, an
 * acceleration and the time it happened, and writes it as JSON. toJson produces a new array
 * holding this object alone. appendToJson parses an array string, adds the object at the end and
 * returns the enlarged text. Both methods print the trace and return null after a JSONException.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedChangeRecord {
    public int preSpeed;
    public int afterSpeed;
    /**
     * Because this is a String, it is written to JSON as text, not as a number, and a null value
     * drops the key.
     */
    public String costTime;
    public int acceleration;
    public String time;

    /**
     * The argument order is time, preSpeed, afterSpeed, costTime, acceleration, which differs from
     * the field order.
     */
    public SpeedChangeRecord(String time,int preSpeed,int afterSpeed,String costTime,int acceleration) {
        this.preSpeed = preSpeed;
        this.afterSpeed = afterSpeed;
        this.costTime = costTime;
        this.acceleration = acceleration;
        this.time = time;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("preSpeed",preSpeed);
            jsonObject.put("afterSpeed",afterSpeed);
            jsonObject.put("costTime",costTime);
            jsonObject.put("acceleration",acceleration);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * With two records already in the text, the result holds three, with this one last.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("preSpeed",preSpeed);
            JSONObject.put("afterSpeed",afterSpeed);
            JSONObject.put("costTime",costTime);
            JSONObject.put("acceleration",acceleration);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
