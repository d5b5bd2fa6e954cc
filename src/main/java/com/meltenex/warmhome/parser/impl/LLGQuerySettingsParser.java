/*
 * Reads a settings response into a flat string map. With "code" present, the result holds code and
 * msg. For code "001" it adds "dataMap", copying each of eight top-level fields when it is present
 * and non-null. Absent settings are simply missing keys, with no defaults. Any JSONException,
 * including a missing "msg", gives null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LLGQuerySettingsParser implements MyParser {
    public LLGQuerySettingsParser() {

    }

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
                    // Created only for code "001"; other codes return a map with no "dataMap" key,
                    // so callers must check for it before reading settings.
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    if (!json.isNull("deliveryMinute")) {
                        dataMap.put("deliveryMinute", json.getString("deliveryMinute"));
                    }
                    if (!json.isNull("deliveryAmount")) {
                        dataMap.put("deliveryAmount", json.getString("deliveryAmount"));
                    }
                    if (!json.isNull("openTime")) {
                        dataMap.put("openTime", json.getString("openTime"));
                    }
                    if (!json.isNull("closeTime")) {
                        dataMap.put("closeTime", json.getString("closeTime"));
                    }
                    if (!json.isNull("consumerTel")) {
                        // Unlike the order-list parser, consumerTel gets no empty-string default
                        // here, so a lookup of it can return null.
                        dataMap.put("consumerTel", json.getString("consumerTel"));
                    }
                    if (!json.isNull("consumerNotice")) {
                        dataMap.put("consumerNotice", json.getString("consumerNotice"));
                    }
                    if (!json.isNull("shopDesc")) {
                        dataMap.put("shopDesc", json.getString("shopDesc"));
                    }
                    if (!json.isNull("payModes")) {
                        // payModes is stored as a single string exactly as getString returns it;
                        // it is not split or parsed here.
                        dataMap.put("payModes", json.getString("payModes"));
                    }
                    rMap.put("dataMap", dataMap);
                }
            }
        } catch (JSONException e) {
            // The partial map is discarded on any JSON error so that callers never see settings
            // that are only half read.
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }

}
