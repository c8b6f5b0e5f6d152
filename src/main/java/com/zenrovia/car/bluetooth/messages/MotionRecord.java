/*
 * Records a time with speed, direction and acceleration and serialises them into a JSON array of
 * objects. toJson makes a fresh array that holds just this record, and appendToJson adds it to the
 * end of an array given as text. Chaining appendToJson on earlier results builds one growing array
 * of records. If a JSONException occurs, the stack trace is printed and null is returned.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionRecord {
    public int speed;
    public int direction;
    public int acceleration;
    /**
     * Package-private: code outside this package sees the time only in the JSON output.
     */
    String time;

    public MotionRecord(String time, int speed, int direction, int acceleration) {
        this.time = time;
        this.speed = speed;
        this.direction = direction;
        this.acceleration = acceleration;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("speed",speed);
            jsonObject.put("direction",direction);
            jsonObject.put("acceleration",acceleration);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Given the text of a one-record array, this returns the text of a two-record array with this
     * record last; text that is not an array yields null.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("speed",speed);
            JSONObject.put("direction",direction);
            JSONObject.put("acceleration",acceleration);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
