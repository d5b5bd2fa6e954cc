/*
 * Reads a user's house verification status from data when error is 0. The map always holds
 * userAccount, houseID, houseName, checkType and applyDesc. Each is "" when it is absent or null.
 * A non-zero error or a JSONException returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看用户验证状态<br>
 */

public class MyUserInHouserCheckUParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			// getInt throws when error is missing or not numeric, and the catch turns that into a
			// null result.
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				JSONObject data = json.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				if (data.isNull("userAccount")) {
					rMap.put("userAccount", "");
				} else {
					rMap.put("userAccount", data.getString("userAccount"));
				}

				if (data.isNull("houseID")) {
					rMap.put("houseID", "");
				} else {
					rMap.put("houseID", data.getString("houseID"));
				}

				if (data.isNull("houseName")) {
					rMap.put("houseName", "");
				} else {
					rMap.put("houseName", data.getString("houseName"));
				}

				if (data.isNull("checkType")) {
					rMap.put("checkType", "");
				} else {
					rMap.put("checkType", data.getString("checkType"));
				}

				if (data.isNull("applyDesc")) {
					rMap.put("applyDesc", "");
				} else {
					rMap.put("applyDesc", data.getString("applyDesc"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}
}
