/*
 * Extracts upgrade information when code is "001", with missing text fields as "" and missing
 * flags as 0. Any other or missing code returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppVersionParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        HashMap<String, Object> rMap = null;
        try {
            String code = json.optString("code");
            if (code.equals("001")) {
                rMap = new HashMap<String, Object>();
                rMap.put("upgrade", json.optInt("upgrade"));
                rMap.put("version", json.optString("version"));
                rMap.put("versionDesc", json.optString("versionDesc"));
                rMap.put("forceUpgrade", json.optInt("forceUpgrade"));
                rMap.put("upgradeRemind", json.optString("upgradeRemind"));
                rMap.put("url", json.optString("url"));

            }
        } catch (Exception e) {
            // Reached for any Exception, not only JSONException, so any failure while filling the
            // map also returns null.
            e.printStackTrace();
            rMap = null;
        }
        return rMap;
    }
}
