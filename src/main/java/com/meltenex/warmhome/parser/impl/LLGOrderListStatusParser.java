/*
 * Parses an order status-count response into a list of maps, one for each entry of "statusCounts",
 * each holding the status, its count as a string and a "selected" flag. Code and msg are kept
 * whenever code is present. The list goes under "data" only for code "001", and any JSONException
 * returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LLGOrderListStatusParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        Map<String, Object> rMap = null;
        try {
            if (!json.isNull("code")) {
                String code = json.getString("code");
                rMap = new HashMap<String, Object>();
                rMap.put("code", code);
                rMap.put("msg", json.getString("msg"));


                if ("001".equals(code)) {
                    // Created before "statusCounts" is checked, so a "001" reply always has a
                    // "data" list, empty when the array is absent.
                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    if (!json.isNull("statusCounts")) {
                        JSONArray ja = json.getJSONArray("statusCounts");
                        JSONObject jo;
                        for (int i = 0; i < ja.length(); i++) {
                            jo = ja.getJSONObject(i);
                            HashMap<String, String> statusMap = new HashMap<String, String>();
                            // Unlike the other parsers, status and count are read without isNull
                            // guards, so an entry missing either one throws and the whole result
                            // becomes null.
                            statusMap.put("status", jo.getString("status"));
                            // getInt plus "" turns the number into its decimal text, e.g. 7
                            // becomes "7".
                            statusMap.put("count", jo.getInt("count") + "");
                            // Every entry starts with selected set to "0"; nothing in this method
                            // sets any other value.
                            statusMap.put("selected", "0");
                            data.add(statusMap);
                        }
                    }
                    rMap.put("data", data);
                }
            }
        } catch (JSONException e) {
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }
}
