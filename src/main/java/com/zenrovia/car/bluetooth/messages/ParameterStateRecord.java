/*
 * Links an integer parameter to an integer state at a given time and writes that triple as JSON.
 * toJson builds a new array that contains only this object. appendToJson parses an existing array
 * string, appends the object and returns the new text. If the JSON work fails, both methods print
 * the stack trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParameterStateRecord {
    public int parameter;
    public int state;
    public String time;

    /**
     * Arguments come time first, then parameter and state, although the fields are assigned in a
     * different order.
     */
    public ParameterStateRecord(String time, int parameter,int state) {
        this.parameter = parameter;
        this.state = state;
        this.time = time;
    }
    public String toJson(){
        String json = null;
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("time",time);
            jsonObject.put("parameter",parameter);
            jsonObject.put("state",state);
            jsonArray.put(jsonObject);
            json = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Non-array input, or input that cannot be parsed, makes this return null instead of the
     * input.
     */
    public String appendToJson(String json){
        String newJson = null;
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject JSONObject = new JSONObject();
            JSONObject.put("time",time);
            JSONObject.put("parameter",parameter);
            JSONObject.put("state",state);
            jsonArray.put(JSONObject);
            newJson = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newJson;
    }
}
