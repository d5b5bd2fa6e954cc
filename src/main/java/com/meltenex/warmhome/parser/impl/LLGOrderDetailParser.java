/*
 * Turns an order-detail JSON response into nested maps. When "code" is present, the result holds
 * code and msg. Only for code "001" is the "order" object read: its scalar fields are copied as
 * strings into "dataMap", and its "skus" array becomes "skusList", a list of per-item string maps
 * in array order. Absent or null fields are left out of the maps, except "couponAmount",
 * "commented" and the comment fields, which get defaults. Any JSONException throws away the
 * partial map and returns null, so callers must handle both a null result and a map that lacks
 * "dataMap".
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LLGOrderDetailParser implements MyParser {
    public LLGOrderDetailParser() {

    }

    @Override
    public Map<String, Object> parser(JSONObject json) {
        // Stays null when "code" is absent or null, so in that case the caller gets null rather
        // than an empty map.
        Map<String, Object> rMap = null;
        try {
            if (!json.isNull("code")) {
                String code = json.getString("code");
                rMap = new HashMap<String, Object>();
                rMap.put("code", code);
                // getString throws when "msg" is missing, which jumps to the catch and makes the
                // whole result null even though code was already read.
                rMap.put("msg", json.getString("msg"));

                // Any other code returns only code and msg, with no "dataMap" or "skusList" keys.
                if ("001".equals(code)) {
                    // getJSONObject throws if "order" is absent or not an object, so a "001" reply
                    // without it gives null.
                    JSONObject jsonObject = json.getJSONObject("order");
                    // Each field below is guarded by isNull, which is true for both a missing key
                    // and a JSON null, so such keys are simply not put and a later get on them
                    // returns null.
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    if (!jsonObject.isNull("id")) {
                        dataMap.put("id", jsonObject.getString("id"));
                    }
                    if (!jsonObject.isNull("bn")) {
                        dataMap.put("bn", jsonObject.getString("bn"));
                    }
                    if (!jsonObject.isNull("mobile")) {
                        dataMap.put("mobile", jsonObject.getString("mobile"));
                    }
                    if (!jsonObject.isNull("skuCount")) {
                        dataMap.put("skuCount", jsonObject.getString("skuCount"));
                    }
                    if (!jsonObject.isNull("saleAmount")) {
                        dataMap.put("saleAmount", jsonObject.getString("saleAmount"));
                    }
                    if (!jsonObject.isNull("createTime")) {
                        dataMap.put("createTime", jsonObject.getString("createTime"));
                    }
                    if (!jsonObject.isNull("payAmount")) {
                        dataMap.put("payAmount", jsonObject.getString("payAmount"));
                    }
                    if (!jsonObject.isNull("payTime")) {
                        dataMap.put("payTime", jsonObject.getString("payTime"));
                    }
                    if (!jsonObject.isNull("payMode")) {
                        dataMap.put("payMode", jsonObject.getString("payMode"));
                    }
                    // A missing or null coupon amount is stored as "0.00", so this key is always
                    // present in dataMap, unlike its neighbours.
                    if (!jsonObject.isNull("couponAmount")) {
                        dataMap.put("couponAmount", jsonObject.getString("couponAmount"));
                    } else {
                        dataMap.put("couponAmount", "0.00");
                    }
                    if (!jsonObject.isNull("deliveryTime")) {
                        dataMap.put("deliveryTime", jsonObject.getString("deliveryTime"));
                    }
                    if (!jsonObject.isNull("completeTime")) {
                        dataMap.put("completeTime", jsonObject.getString("completeTime"));
                    }
                    if (!jsonObject.isNull("status")) {
                        dataMap.put("status", jsonObject.getString("status"));
                    }
                    if (!jsonObject.isNull("statusTip")) {
                        dataMap.put("statusTip", jsonObject.getString("statusTip"));
                    }
                    // optString gives an empty string when "commented" is absent, so this key is
                    // always present too, with no isNull guard.
                    dataMap.put("commented", jsonObject.optString("commented"));

                    // optJSONObject returns null when "comment" is missing or not an object, and
                    // then none of the four comment keys is added.
                    JSONObject comment = jsonObject.optJSONObject("comment");
                    if (comment != null) {
                        // Each comment field falls back to an empty string through optString, so
                        // once a comment object exists all four keys exist.
                        dataMap.put("score", comment.optString("score"));
                        dataMap.put("problems", comment.optString("problems"));
                        dataMap.put("imgs", comment.optString("imgs"));
                        // The comment's own remark is stored as "cremark" so that it is not
                        // overwritten by the order-level "remark" written just below.
                        dataMap.put("cremark", comment.optString("remark"));
                    }


                    if (!jsonObject.isNull("remark")) {
                        dataMap.put("remark", jsonObject.getString("remark"));
                    }
                    if (!jsonObject.isNull("presetBeginTime")) {
                        dataMap.put("presetBeginTime", jsonObject.getString("presetBeginTime"));
                    }
                    if (!jsonObject.isNull("presetEndTime")) {
                        dataMap.put("presetEndTime", jsonObject.getString("presetEndTime"));
                    }
                    if (!jsonObject.isNull("receiver")) {
                        dataMap.put("receiver", jsonObject.getString("receiver"));
                    }
                    if (!jsonObject.isNull("receiveTel")) {
                        dataMap.put("receiveTel", jsonObject.getString("receiveTel"));
                    }
                    if (!jsonObject.isNull("receiveAddr")) {
                        dataMap.put("receiveAddr", jsonObject.getString("receiveAddr"));
                    }
                    if (!jsonObject.isNull("deliverier")) {
                        dataMap.put("deliverier", jsonObject.getString("deliverier"));
                    }
                    if (!jsonObject.isNull("deliverierTel")) {
                        dataMap.put("deliverierTel", jsonObject.getString("deliverierTel"));
                    }
                    if (!jsonObject.isNull("deliveryStatus")) {
                        dataMap.put("deliveryStatus", jsonObject.getString("deliveryStatus"));
                    }
                    // dataMap is put before the skus are parsed, but if the skus loop throws, the
                    // catch still discards the whole result.
                    rMap.put("dataMap", dataMap);
                    // Without "skus" the result has no "skusList" key at all, rather than an empty
                    // list; an empty array gives an empty list.
                    if (!jsonObject.isNull("skus")) {
                        JSONArray ja = jsonObject.getJSONArray("skus");
                        JSONObject jo;
                        ArrayList<HashMap<String, String>> skusList = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < ja.length(); i++) {
                            // getJSONObject throws on an element that is not an object, which ends
                            // the whole parse with null.
                            jo = ja.getJSONObject(i);
                            HashMap<String, String> skusMap = new HashMap<String, String>();
                            if (!jo.isNull("id")) {
                                skusMap.put("id", jo.getString("id"));
                            }
                            if (!jo.isNull("bn")) {
                                skusMap.put("bn", jo.getString("bn"));
                            }
                            if (!jo.isNull("name")) {
                                skusMap.put("name", jo.getString("name"));
                            }
                            if (!jo.isNull("spec")) {
                                skusMap.put("spec", jo.getString("spec"));
                            }
                            if (!jo.isNull("pic")) {
                                skusMap.put("pic", jo.getString("pic"));
                            }
                            if (!jo.isNull("count")) {
                                skusMap.put("count", jo.getString("count"));
                            }
                            if (!jo.isNull("stock")) {
                                skusMap.put("stock", jo.getString("stock"));
                            }
                            if (!jo.isNull("stockStatus")) {
                                skusMap.put("stockStatus", jo.getString("stockStatus"));
                            }
                            if (!jo.isNull("shelved")) {
                                skusMap.put("shelved", jo.getString("shelved"));
                            }
                            if (!jo.isNull("origPrice")) {
                                skusMap.put("origPrice", jo.getString("origPrice"));
                            }
                            if (!jo.isNull("salePrice")) {
                                skusMap.put("salePrice", jo.getString("salePrice"));
                            }
                            if (!jo.isNull("saleAmount")) {
                                skusMap.put("saleAmount", jo.getString("saleAmount"));
                            }
                            // One map is added per element, in array order, even when every field
                            // was null and the map is empty.
                            skusList.add(skusMap);
                        }
                        rMap.put("skusList", skusList);
                    }

                }


            }
        } catch (JSONException e) {
            // Partial results are discarded so that callers never see a half-filled map; the stack
            // trace is printed and null is returned.
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }

}
