/*
 * Reads one page of rental listings from a server reply. When the error code is 0 it returns
 * "matchTotal", "totalPage" and a "data" list with one string map per listing. Each map holds the
 * listing id, community, layout, area, rent, guaranty type, rent type, contact phone, small
 * picture and creation time. A non-zero error code, or any JSONException raised while reading,
 * returns null instead of a partial page.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 租房列表解析
 */
public class ZufangZFListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> data = null;
        try {
            int errorNO = json.getInt("error");
            if (errorNO == 0) {
                JSONObject arrJSON = json.getJSONObject("data");
                int matchTotal = arrJSON.getInt("matchTotal");
                int totalPage = arrJSON.getInt("totalPage");
                // Stays null when matchTotal is 0 or less. Callers then find "data" mapped to null
                // and must check it before iterating.
                List<HashMap<String, String>> list = null;
                data = new HashMap<String, Object>();
                if (matchTotal > 0) {
                    JSONArray matchList = arrJSON.getJSONArray("matchList");
                    list = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < matchList.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Every field except smallPicUrl is required, and one entry missing any of
                        // them throws and discards the whole page.
                        map.put("rentInfoId", matchList.getJSONObject(i).getString("rentInfoId"));
                        map.put("communityName", matchList.getJSONObject(i).getString("communityName"));//小区
                        map.put("layoutType", matchList.getJSONObject(i).getString("layoutType"));//户型

                        map.put("area", matchList.getJSONObject(i).getString("area"));
                        map.put("rentFree", matchList.getJSONObject(i).getString("rentFree"));
                        map.put("guarantyType", matchList.getJSONObject(i).getString("guarantyType"));
                        map.put("rentType", matchList.getJSONObject(i).getString("rentType"));
                        map.put("concatPhone", matchList.getJSONObject(i).getString("concatPhone"));
                        // smallPicUrl is the one optional field: a null or missing value is stored
                        // as an empty string.
                        if (matchList.getJSONObject(i).isNull("smallPicUrl")) {
                            map.put("smallPicUrl", "");
                        } else {
                            map.put("smallPicUrl", matchList.getJSONObject(i).getString("smallPicUrl"));
                        }
                        map.put("createTime", matchList.getJSONObject(i).getString("createTime"));
                        list.add(map);
                    }
                }
                // The totals go in as boxed Integers, while each listing's fields are strings.
                data.put("matchTotal", matchTotal);
                data.put("totalPage", totalPage);
                data.put("data", list);
            }

        } catch (JSONException jex) {
            jex.printStackTrace();
            data = null;
        }
        return data;
    }
}
