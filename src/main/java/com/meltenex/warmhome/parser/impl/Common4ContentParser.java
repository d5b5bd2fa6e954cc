/*
 * Returns the "content" string under "data" when the error code is 0, with an empty string for a
 * missing or null value. Any other error code, or a missing "data", gives null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用解析器，解析Json中content中的数据
 *
 */
public class Common4ContentParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			JSONObject data = null;
			if (error == 0) {
				rMap = new HashMap<String, Object>();
				data = json.getJSONObject("data");
				// Keeping an empty string here lets callers use the value without a null check.
				if (data.isNull("content") == false) {
					rMap.put("content", data.getString("content"));
				} else
				{
					rMap.put("content", "");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
