/*
 * Flattens a response of cities, each with its own matchList, into one list of area entries. Error
 * must be 0 or the method returns null, and any JSONException also returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> rMap = null;
        try {
            int error = json.getInt("error");
            if (error == 0) {
                rMap =new HashMap<String, Object>();
                JSONObject data = json.getJSONObject("data");
                JSONArray dataList = data.getJSONArray("dataList");
                ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String,String>>();
                int matchTotal=0;
                for (int i = 0; i < dataList.length(); i++) {
                    // Data is reused for each city and then for each match, so the original data
                    // object is no longer reachable after this point.
                    data = dataList.getJSONObject(i);
                    String cityName = data.getString("cityName");
                    matchTotal=data.getInt("matchTotal");
                    // Cities with a matchTotal of 0 or less are skipped, and their matchList is
                    // never read.
                    if (matchTotal <= 0) {
                        continue;
                    }
                    JSONArray matchList = data.getJSONArray("matchList");
                    for (int j = 0; j < matchList.length(); j++) {
                        HashMap<String, String> tempMap=new HashMap<String, String>();
                        data = matchList.getJSONObject(j);
                        tempMap.put("id", data.getString("id"));
                        tempMap.put("name", data.getString("name"));
                        tempMap.put("cityArea", data.getString("cityArea"));
                        tempMap.put("cityAreaName", data.getString("cityAreaName"));
                        // Only the first entry of each city carries cityName, so a city with three
                        // matches gives one entry with it and two without.
                        if (j== 0) {
                            tempMap.put("cityName", cityName);
                        }
                        list.add(tempMap);
                    }
                }
                // Holds the matchTotal of the last city read, not a sum. Totals of 2 then 3 store
                // 3, and a last city with 0 stores 0 even when the list has entries.
                rMap.put("matchTotal", matchTotal);
                rMap.put("data", list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rMap = null;
        }
        return rMap;
    }

}
