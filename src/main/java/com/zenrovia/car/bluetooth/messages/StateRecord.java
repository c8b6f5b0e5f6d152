/*
 * Ties an integer parameter to a textual state at a given time and writes the three values as
 * JSON. toJson creates a new one-element array. appendToJson parses an array string and appends
 * the object at its end. After a JSONException, both print the trace and return null.
 */
package com.zenrovia.car.bluetooth.messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateRecord {
    public int parameter;
    /**
     * The state here is text, not a number, and a null state is omitted from the JSON object.
     */
    public String state;
    public String time;

    /**
     * The arguments take time first, ahead of parameter and state.
     */
    public StateRecord(String time, int parameter, String state) {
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
     * Returns null when the input is not JSON array text.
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
