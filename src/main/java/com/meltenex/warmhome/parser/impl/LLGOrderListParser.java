/*
 * Converts an order-list JSON response into a map holding one map per order. When "code" is
 * present, the result carries code and msg. For code "001" it also carries "total" if present,
 * "consumerTel" (an empty string when absent) and "dataList". That list is built by walking the
 * "orders" array and, inside each order, its "skus" array into a nested "skusList". Field handling
 * follows the order-detail parser, but with fewer item fields and an empty-string default for
 * "origPrice". A JSONException anywhere drops everything and returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LLGOrderListParser implements MyParser {
    public LLGOrderListParser() {

    }

    @Override
    public Map<String, Object> parser(JSONObject json) {
        // Remains null when "code" is absent or null; callers must check for null before reading
        // any key.
        Map<String, Object> rMap = null;
        try {
            if (!json.isNull("code")) {
                String code = json.getString("code");
                rMap = new HashMap<String, Object>();
                rMap.put("code", code);
                // getString throws if "msg" is missing, and the catch then turns the result into
                // null.
                rMap.put("msg", json.getString("msg"));
                if ("001".equals(code)) {
                    // "total" is kept as a string and omitted when absent, so callers reading it
                    // must allow for null.
                    if (!json.isNull("total")) {
                        rMap.put("total", json.getString("total"));
                    }

                    if (!json.isNull("consumerTel")) {
                        rMap.put("consumerTel", json.getString("consumerTel"));
                    } else {
                        // consumerTel is always present for a "001" reply, falling back to an
                        // empty string, so callers can read it without a null check.
                        rMap.put("consumerTel","");
                    }

                    // dataList is created before "orders" is checked, so a "001" reply always has
                    // a "dataList" key, empty when "orders" is absent or null; this differs from
                    // the missing "skusList" key.
                    ArrayList<HashMap<String,Object>> dataList = new ArrayList<HashMap<String, Object>>();
                    if (!json.isNull("orders")) {
                        JSONArray ja = json.getJSONArray("orders");
                        JSONObject jo;
                        // Orders are read in array order, so index i of dataList matches element i
                        // of "orders".
                        for (int i = 0; i < ja.length(); i++) {
                            jo = ja.getJSONObject(i);
                            // Values are typed Object because the map holds both strings and,
                            // below, the nested skusList.
                            HashMap<String,Object> dataMap = new HashMap<String, Object>();
                            if (!jo.isNull("id")) {
                                dataMap.put("id", jo.getString("id"));
                            }
                            if (!jo.isNull("bn")) {
                                dataMap.put("bn", jo.getString("bn"));
                            }
                            if (!jo.isNull("mobile")) {
                                dataMap.put("mobile", jo.getString("mobile"));
                            }
                            if (!jo.isNull("skuCount")) {
                                dataMap.put("skuCount", jo.getString("skuCount"));
                            }
                            if (!jo.isNull("saleAmount")) {
                                dataMap.put("saleAmount", jo.getString("saleAmount"));
                            }
                            if (!jo.isNull("createTime")) {
                                dataMap.put("createTime", jo.getString("createTime"));
                            }
                            if (!jo.isNull("payAmount")) {
                                dataMap.put("payAmount", jo.getString("payAmount"));
                            }
                            if (!jo.isNull("payTime")) {
                                dataMap.put("payTime", jo.getString("payTime"));
                            }
                            if (!jo.isNull("payMode")) {
                                dataMap.put("payMode", jo.getString("payMode"));
                            }
                            if (!jo.isNull("couponAmount")) {
                                dataMap.put("couponAmount", jo.getString("couponAmount"));
                            } else {
                                // A missing or null coupon amount becomes "0.00", so every order
                                // map carries this key.
                                dataMap.put("couponAmount", "0.00");
                            }
                            if (!jo.isNull("deliveryTime")) {
                                dataMap.put("deliveryTime", jo.getString("deliveryTime"));
                            }
                            if (!jo.isNull("completeTime")) {
                                dataMap.put("completeTime", jo.getString("completeTime"));
                            }
                            if (!jo.isNull("status")) {
                                dataMap.put("status", jo.getString("status"));
                            }
                            // optString returns an empty string when "commented" is absent, so
                            // this key is always set for each order.
                            dataMap.put("commented", jo.optString("commented"));
                            // Unlike the detail parser, no "statusTip" or "comment" fields are
                            // read for list entries.
                            if (!jo.isNull("remark")) {
                                dataMap.put("remark", jo.getString("remark"));
                            }
                            if (!jo.isNull("presetBeginTime")) {
                                dataMap.put("presetBeginTime", jo.getString("presetBeginTime"));
                            }
                            if (!jo.isNull("presetEndTime")) {
                                dataMap.put("presetEndTime", jo.getString("presetEndTime"));
                            }
                            if (!jo.isNull("receiver")) {
                                dataMap.put("receiver", jo.getString("receiver"));
                            }
                            if (!jo.isNull("receiveTel")) {
                                dataMap.put("receiveTel", jo.getString("receiveTel"));
                            }
                            if (!jo.isNull("receiveAddr")) {
                                dataMap.put("receiveAddr", jo.getString("receiveAddr"));
                            }
                            if (!jo.isNull("deliverier")) {
                                dataMap.put("deliverier", jo.getString("deliverier"));
                            }
                            if (!jo.isNull("deliverierTel")) {
                                dataMap.put("deliverierTel", jo.getString("deliverierTel"));
                            }
                            if (!jo.isNull("deliveryStatus")) {
                                dataMap.put("deliveryStatus", jo.getString("deliveryStatus"));
                            }
                            // When an order has no "skus", its map has no "skusList" key; an empty
                            // array gives an empty list instead.
                            if (!jo.isNull("skus")) {
                                JSONArray sa = jo.getJSONArray("skus");
                                JSONObject so;
                                ArrayList<HashMap<String, String>> skusList = new ArrayList<HashMap<String, String>>();
                                for (int j = 0; j < sa.length(); j++) {
                                    // getJSONObject throws on a non-object element, which aborts
                                    // the whole list, not just this order.
                                    so = sa.getJSONObject(j);
                                    HashMap<String, String> skusMap = new HashMap<String, String>();
                                    // Only name, spec, pic, count, prices, stock fields and
                                    // shelved are read here; the item "id", "bn" and "saleAmount"
                                    // that the detail parser copies are not.
                                    if (!so.isNull("name")) {
                                        skusMap.put("name", so.getString("name"));
                                    }
                                    if (!so.isNull("spec")) {
                                        skusMap.put("spec", so.getString("spec"));
                                    }
                                    if (!so.isNull("pic")) {
                                        skusMap.put("pic", so.getString("pic"));
                                    }
                                    if (!so.isNull("count")) {
                                        skusMap.put("count", so.getString("count"));
                                    }
                                    if (!so.isNull("origPrice")) {
                                        skusMap.put("origPrice", so.getString("origPrice"));
                                    } else {
                                        // origPrice falls back to an empty string, not "0.00" as
                                        // couponAmount does, so callers formatting prices must
                                        // handle "".
                                        skusMap.put("origPrice", "");
                                    }
                                    if (!so.isNull("salePrice")) {
                                        skusMap.put("salePrice", so.getString("salePrice"));
                                    }
                                    if (!so.isNull("stockStatus")) {
                                        skusMap.put("stockStatus",so.getString("stockStatus"));
                                    }
                                    if (!so.isNull("stock")) {
                                        skusMap.put("stock", so.getString("stock"));
                                    }
                                    if (!so.isNull("shelved")) {
                                        skusMap.put("shelved", so.getString("shelved"));
                                    }
                                    // Each item map is added even if all its fields were null, so
                                    // skusList has one entry per array element.
                                    skusList.add(skusMap);
                                }
                                dataMap.put("skusList", skusList);
                            }
                            // Every order element adds a map, so dataList's size equals the
                            // "orders" array length whenever parsing succeeds.
                            dataList.add(dataMap);
                        }
                    }
                    rMap.put("dataList",dataList);
                }
            }
        } catch (JSONException e) {
            // Any JSONException, at whatever depth, throws away the partial map; the stack trace
            // is printed and null is returned.
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }



}
