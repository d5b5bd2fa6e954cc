/*
 * Parses a delivery-address list into a map whose "data" list holds one string map per address.
 * "userAddressId" is copied only when present. The four delivery fields are required; if one is
 * missing, the whole result becomes null.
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
 * 描述：乐乐购-订单收货地址列表解析类
 */
public class LLGOrderAddressListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				// The list is created before the check, so a missing "matchList" gives an empty
				// list rather than null.
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				if (!data.isNull("matchList")) {
					JSONArray dataList = data.getJSONArray("matchList");
					for (int i = 0; i < dataList.length(); i++) {
						// data is reused for each address entry once the list has been read.
						data = dataList.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						// When "userAddressId" is absent, the map simply lacks that key.
						if (!data.isNull("userAddressId")) {
							map.put("userAddressId", data.getString("userAddressId"));
						}
						map.put("deliveryAddress",data.getString("deliveryAddress"));
						map.put("deliveryName", data.getString("deliveryName"));
						map.put("deliveryTel", data.getString("deliveryTel"));
						map.put("isDefault", data.getString("isDefault"));
						list.add(map);
					}
				}
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
