/*
 * Reads a coupon list response. The result is null when code is missing or null, or when a
 * JSONException is thrown. Otherwise it holds code and msg. When code is "001" it also holds an
 * optional pageCount and "dataList", a list with one string map per coupon.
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
 * 我的优惠券解析<br>
 */

public class MyCouponsListParser implements MyParser {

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

					// pageCount is added only when present, and getInt throws on a non-numeric
					// value, which makes the whole result null.
					if (!json.isNull("pageCount")) {
						rMap.put("pageCount", json.getInt("pageCount"));
					}

					// On success dataList is always put, even when it is empty because coupons is
					// absent or empty.
					ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
					if (!json.isNull("coupons")) {
						JSONArray ja = json.getJSONArray("coupons");
						if (ja != null && ja.length() > 0) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								HashMap<String, String> dataMap = new HashMap<String, String>();

								// Each key is added only when present and non-null, so readers of
								// a coupon map must allow for absent keys; optString turns numbers
								// into text, so a faceAmount of 10 becomes "10".
								if (!jo.isNull("id")) {
									dataMap.put("id", jo.optString("id"));
								}

								if (!jo.isNull("grantTime")) {
									dataMap.put("grantTime",
											jo.optString("grantTime"));
								}

								if (!jo.isNull("expireTime")) {
									dataMap.put("expireTime",
											jo.optString("expireTime"));
								}

								if (!jo.isNull("consumeAmount")) {
									dataMap.put("consumeAmount",
											jo.optString("consumeAmount"));
								}

								if (!jo.isNull("faceAmount")) {
									dataMap.put("faceAmount",
											jo.optString("faceAmount"));
								}

								if (!jo.isNull("shopId")) {
									dataMap.put("shopId", jo.optString("shopId"));
								}

								if (!jo.isNull("shopName")) {
									dataMap.put("shopName",
											jo.optString("shopName"));
								}

								dataList.add(dataMap);
							}
						}
					}
					rMap.put("dataList", dataList);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}
}
