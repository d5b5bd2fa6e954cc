/*
 * Turns an activities response into a map of code, msg and lists. Each list entry keeps an
 * activity's id, name, status and list picture. A JSONException, including any missing required
 * key, makes the method return null instead of a partial map.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:活动列表解析
 */
public class ActivitiesPromtionListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> rMap = new HashMap<String, Object>();
        // Created before parsing, so lists is an empty list rather than null when activities is
        // absent or empty.
        ArrayList<HashMap<String, Object>> lists = new ArrayList<>();
        try {
            String code = json.getString("code");
            String msg = json.getString("msg");
            if (!json.isNull("activities")) {
                JSONArray activities = json.getJSONArray("activities");
                if (activities != null && activities.length() > 0) {
                    for (int i = 0; i < activities.length(); i++) {
                        JSONObject obj = activities.getJSONObject(i);
                        HashMap<String, Object> tempMap = new HashMap<String, Object>();
                        // Each activity must have all four keys, and one missing key aborts the
                        // whole parse.
                        tempMap.put("id", obj.getString("id"));
                        tempMap.put("name", obj.getString("name"));
                        tempMap.put("status", obj.getString("status"));
                        tempMap.put("listPic", obj.getString("listPic"));
                        if (tempMap != null && tempMap.size() > 0) {
                            lists.add(tempMap);
                        }
                    }
                }

            }
            rMap.put("code", code);
            rMap.put("msg", msg);
            rMap.put("lists", lists);
        } catch (JSONException e) {
            e.printStackTrace();
            rMap = null;
        }


        return rMap;
    }

}
