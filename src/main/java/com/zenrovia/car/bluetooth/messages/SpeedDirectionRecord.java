/*
 * Stores a time with speed, direction and acceleration and writes them as a JSON object inside an
 * array. toJson begins a new single-element array. appendToJson appends the object to an array
 * passed in as text, so records can build up across calls. When a JSONException occurs, both print
 * the trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedDirectionRecord {
    public int speed;
    public int acceleration;
    public int direction;
    /**
     * Package-private, so only this package can read the time outside the JSON.
     */
    String time;

    /**
     * Arguments arrive as time, speed, direction, acceleration, so direction comes before
     * acceleration in the argument list.
     */
    public SpeedDirectionRecord(String time, int speed, int direction, int acceleration) {
        this.speed = speed;
        this.acceleration = acceleration;
        this.direction = direction;
        this.time = time;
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
     * Input that is not a JSON array, or cannot be parsed, makes this return null.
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
