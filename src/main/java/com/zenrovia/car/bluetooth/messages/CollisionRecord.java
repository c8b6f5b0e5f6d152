/*
 * Holds one collision event, a time string plus five integer readings, and writes it as JSON text.
 * toJson starts a new array that holds only this record. appendToJson parses an array that is
 * already text and adds the record at its end. The usual sequence is toJson for the first record
 * of a series, then appendToJson on each previous result. When a JSONException occurs, both
 * methods print the stack trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollisionRecord {
   public String time;
   public int collideDirection;
   public int preSpeed;
   public int collideSpeed;
   public int turnDirection;
   public int distance;

    /**
     * Arguments follow the field order, with time first; a null time is dropped from the JSON
     * object rather than written as null.
     */
    public CollisionRecord(String time,int collideDirection,int preSpeed,int collideSpeed,int turnDirection,int distance) {
        this.time = time;
        this.collideDirection = collideDirection;
        this.preSpeed = preSpeed;
        this.collideSpeed = collideSpeed;
        this.turnDirection =turnDirection;
        this.distance = distance;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("collideDirection",collideDirection);
            jsonObject.put("preSpeed",preSpeed);
            jsonObject.put("collideSpeed",collideSpeed);
            jsonObject.put("turnDirection",turnDirection);
            jsonObject.put("distance",distance);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * The input must be array text such as toJson output; an object or an empty string makes the
     * parse fail and the method return null.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("collideDirection",collideDirection);
            JSONObject.put("preSpeed",preSpeed);
            JSONObject.put("collideSpeed",collideSpeed);
            JSONObject.put("turnDirection",turnDirection);
            JSONObject.put("distance",distance);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }

}
