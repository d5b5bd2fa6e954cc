/*
 * Reads a flat reply of "code" and "msg" into a map. When the code is "001", it also copies "id"
 * if present. It returns null when "code" is absent or JSON null, and also when "msg" is missing.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：通用结果解析（code、msg，成功时附带id）
 */
public class FWCommonParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			String code = null;
			if (!json.isNull("code")) {
				code = json.getString("code");
				rMap = new HashMap<String, Object>();
				rMap.put("code", code);
				rMap.put("msg", json.getString("msg"));
				// The code is compared as the string "001", so a numeric 1 in the reply would not
				// match.
				if ("001".equals(code)) {
					if (!json.isNull("id")) {
						rMap.put("id", json.getString("id"));
					}
				}

			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
