/*
 * Reads one page of published rental listings from a server reply. When the error code is 0 it
 * returns "matchTotal", "totalPage" and a "data" list with one string map per entry. A non-zero
 * error code, or any JSONException including a missing field in any single entry, yields null.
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
 * Description 租房发布列表解析
 */
public class ZufangFBListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> data = null;
        try {
            int errorNO = json.getInt("error");
            if (errorNO == 0) {
                JSONObject arrJSON = json.getJSONObject("data");
                int matchTotal = arrJSON.getInt("matchTotal");
                int totalPage = arrJSON.getInt("totalPage");
                // Left null when matchTotal is 0 or less. The "data" key is then present with a
                // null value, and matchList is never read.
                List<HashMap<String, String>> list = null;
                data = new HashMap<String, Object>();
                if (matchTotal > 0) {
                    JSONArray matchList = arrJSON.getJSONArray("matchList");
                    list = new ArrayList<HashMap<String, String>>();
                    // Each field is read with getString, so one entry lacking any of the four keys
                    // throws and loses the whole page.
                    for (int i = 0; i < matchList.length(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("rentInfoId", matchList.getJSONObject(i).getString("rentInfoId"));
                        map.put("houseDetail", matchList.getJSONObject(i).getString("houseDetail"));
                        map.put("createTime", matchList.getJSONObject(i).getString("createTime"));
                        map.put("rentResult", matchList.getJSONObject(i).getString("rentResult"));
                        list.add(map);
                    }
                }
                // The totals are stored as boxed Integers, while the entry fields are strings.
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
