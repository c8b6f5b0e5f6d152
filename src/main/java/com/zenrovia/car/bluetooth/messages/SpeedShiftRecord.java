/*
 * Captures one speed shift, with the speeds before and after, the time taken, an acceleration and
 * the moment it happened, and turns it into JSON. toJson makes a fresh array that contains only
 * this object. appendToJson adds the object to the end of an array supplied as text and returns
 * the result. A JSONException causes both methods to print the trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedShiftRecord {
    public int preSpeed;
    public int afterSpeed;
    /**
     * Held as a String, so the JSON carries it as text; if it is null, the key is left out.
     */
    public String costTime;
    public int acceleration;
    public String time;

    /**
     * Takes time first, then preSpeed, afterSpeed, costTime and acceleration, although the fields
     * are assigned in another order.
     */
    public SpeedShiftRecord(String time,int preSpeed,int afterSpeed,String costTime,int acceleration) {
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
     * The input must parse as a JSON array; otherwise the result is null rather than the original
     * text.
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
