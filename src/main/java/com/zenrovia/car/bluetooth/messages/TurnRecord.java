/*
 * Records a turn with the speeds before and after it, a direction and a time, and writes them as
 * JSON. toJson builds a new array that holds only this object. appendToJson parses an existing
 * array string, adds the object at the end and returns the new text, so repeated calls collect
 * turns in one array. If a JSONException occurs, both methods print the trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TurnRecord {
    public String time;
    public int preSpeed;
    public int afterSpeed;
    public int direction;

    /**
     * Arguments come as time, preSpeed, afterSpeed, direction; a null time is dropped from the
     * JSON object.
     */
    public TurnRecord(String time,int preSpeed, int afterSpeed, int direction) {
        this.time = time;
        this.preSpeed = preSpeed;
        this.afterSpeed = afterSpeed;
        this.direction = direction;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("preSpeed",preSpeed);
            jsonObject.put("afterSpeed",afterSpeed);
            jsonObject.put("direction",direction);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Input that is not a JSON array makes the parse throw, so the method returns null.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("preSpeed",preSpeed);
            JSONObject.put("afterSpeed",afterSpeed);
            JSONObject.put("direction",direction);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
