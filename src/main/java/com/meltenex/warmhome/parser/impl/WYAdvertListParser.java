/*
 * Turns the server's property-advert replies into app data in two steps. parser checks the reply's
 * error code. On 0 it returns a map with three flag strings from the data object, plus the whole
 * reply re-serialized as a string. parser2 takes such a string, reads data.matchList and builds
 * one WYAdvertModel per entry. In either step a JSONException is printed and the method returns
 * null rather than a partial result.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.WYAdvertModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业广告
 */
public class WYAdvertListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        // Stays null when error is non-zero, so callers get null both for a server-reported error
        // and for a malformed reply.
        HashMap<String, Object> data = null;
        try {
            int errorNO = json.getInt("error");
            if (errorNO == 0) {
                JSONObject arrJSON = json.getJSONObject("data");
                data = new HashMap<>();
                // Any of these three keys missing throws, which discards the whole map.
                data.put("isNew", arrJSON.getString("isNew"));
                data.put("versionNo", arrJSON.getString("versionNo"));
                data.put("settingLevel", arrJSON.getString("settingLevel"));
                // The full reply is stored here, not just its data object. Its shape, a top-level
                // "data" holding "matchList", is exactly what parser2 reads, so this string can be
                // handed back to parser2.
                data.put("data", json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public List<WYAdvertModel> parser2(String data) {
        List<WYAdvertModel> list = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataJSON = json.getJSONObject("data");
            JSONArray dataList = dataJSON.getJSONArray("matchList");
            // Created only after the data and matchList lookups succeed, so an empty matchList
            // gives an empty list, not null.
            list = new ArrayList<>();
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject obj = dataList.getJSONObject(i);
                WYAdvertModel m = new WYAdvertModel();
                // Null or missing fields become empty strings, so the model holds no null for
                // these keys; linkWithToken is the one exception.
                if (obj.isNull("duation")) {
                    m.setDuation("");
                } else {
                    m.setDuation(obj.getString("duation"));
                }
                if (obj.isNull("smallPicUrl")) {
                    m.setSmallPicUrl("");
                } else {
                    m.setSmallPicUrl(obj.getString("smallPicUrl"));
                }
                if (obj.isNull("programeId")) {
                    m.setProgrameId("");
                } else {
                    m.setProgrameId(obj.getString("programeId"));
                }
                if (obj.isNull("link")) {
                    m.setLink("");
                } else {
                    m.setLink(obj.getString("link"));
                }
                if (obj.isNull("linkWithToken")) {
                    // Defaults to "N" instead of an empty string when the server omits or nulls
                    // this flag.
                    m.setLinkWithToken("N");
                } else {
                    m.setLinkWithToken(obj.getString("linkWithToken"));
                }
                if (obj.isNull("advertRegionValue")) {
                    m.setAdvertRegionValue("");
                } else {
                    m.setAdvertRegionValue(obj.getString("advertRegionValue"));
                }
                if (obj.isNull("programeName")) {
                    m.setProgrameName("");
                } else {
                    m.setProgrameName(obj.getString("programeName"));
                }
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the entries already built, so one bad entry loses the whole list.
            list = null;
        }
        return list;
    }
}
