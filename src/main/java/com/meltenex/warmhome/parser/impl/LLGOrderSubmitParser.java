/*
 * Reads an order-submit response. Code and msg are copied whenever code is present. For code
 * "001", the top-level "orderId", "saleAmount" and "payAmount" go into a "dataMap" of strings,
 * each only if non-null. A missing "msg" or any other JSONException gives null instead of a map.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LLGOrderSubmitParser implements MyParser {
    public LLGOrderSubmitParser() {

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
                    // These fields sit at the top level of the response, not under an "order"
                    // object as in the detail reply, and none gets a default, so each key may be
                    // absent.
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    if (!json.isNull("orderId")) {
                        dataMap.put("orderId", json.getString("orderId"));
                    }
                    if (!json.isNull("saleAmount")) {
                        dataMap.put("saleAmount", json.getString("saleAmount"));
                    }
                    if (!json.isNull("payAmount")) {
                        dataMap.put("payAmount", json.getString("payAmount"));
                    }
                    rMap.put("dataMap", dataMap);
                }
            }
        } catch (JSONException e) {
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }

}
