/*
 * Turns an activity response into a map with code, msg and data. Data holds the activity's name,
 * picture, times and status, plus a lists entry of string maps. The first lists entry carries only
 * the activity picture, and each later one is a sku with its numbers turned into strings. Any
 * JSONException, such as a missing required key, discards the whole result and returns null.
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
 * @description:活动商品解析
 */
public class ActivitiesListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> rMap = new HashMap<String, Object>();
        // Stays null when activity is absent or JSON null, so the result then maps data to null.
        HashMap<String, Object> data = null;
        try {
            String code = json.getString("code");
            String msg = json.getString("msg");

            if (!json.isNull("activity")) {
                data = new HashMap<String, Object>();
                JSONObject activity = json.getJSONObject("activity");
                // An empty activity object leaves data as an empty map.
                if (activity != null && activity.length() > 0) {
                    ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
                    data.put("name", activity.getString("name"));
                    data.put("pic", activity.getString("pic"));
                    data.put("startTime", activity.getString("startTime"));
                    data.put("endTime", activity.getString("endTime"));
                    data.put("status", activity.getString("status") + "");
                    // The activity picture goes in first, so lists starts with this one-key map
                    // ahead of any skus.
                    HashMap<String, String> t = new HashMap<String, String>();
                    t.put("pic", activity.getString("pic"));
                    lists.add(t);

                    // Lists is attached only inside this branch, so without a skus key the
                    // activity picture entry is dropped as well.
                    if (!activity.isNull("skus")) {
                        JSONArray skus = activity.getJSONArray("skus");
                        if (skus != null && skus.length() > 0) {
                            for (int i = 0; i < skus.length(); i++) {
                                JSONObject obj = skus.getJSONObject(i);
                                HashMap<String, String> tempMap = new HashMap<String, String>();
                                tempMap.put("id", obj.getString("id"));
                                tempMap.put("bn", obj.getString("bn"));
                                tempMap.put("name", obj.getString("name"));
                                tempMap.put("spec", obj.getString("spec"));
                                // Integers are stored as text, so a stock of 5 becomes "5".
                                tempMap.put("deliveryMinute", obj.getInt("deliveryMinute") + "");
                                tempMap.put("pic", obj.getString("pic"));
                                tempMap.put("stock", obj.getInt("stock") + "");
                                tempMap.put("dayLimit", obj.getInt("dayLimit") + "");
                                tempMap.put("orderLimit", obj.getInt("orderLimit") + "");
                                tempMap.put("stockStatus", obj.getString("stockStatus"));
                                tempMap.put("sales", obj.getInt("sales") + "");
                                // Doubles keep their decimal form, so an origPrice of 12 is stored
                                // as "12.0".
                                tempMap.put("origPrice", obj.getDouble("origPrice") + "");
                                tempMap.put("salePrice", obj.getDouble("salePrice") + "");

                                if (tempMap != null && tempMap.size() > 0) {
                                    lists.add(tempMap);
                                }
                            }

                        }

                        // True here because the picture entry was already added, so data gets
                        // lists even when skus is an empty array.
                        if (lists != null && lists.size() > 0) {
                            data.put("lists", lists);
                        }

                    }

                }
            }
            rMap.put("code", code);
            rMap.put("msg", msg);
            rMap.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
            rMap = null;
        }


        return rMap;
    }

}
