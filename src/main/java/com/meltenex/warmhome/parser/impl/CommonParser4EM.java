/*
 * Copies the top-level "error" and "errorMessage" into a new map without ever failing: missing
 * values become 0 and the empty string, so a missing code reads as success.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用解析器,针对EM平台
 *
 */
public class CommonParser4EM implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = new HashMap<String, Object>();
		int error = json.optInt("error");
		String errorMessage = json.optString("errorMessage");
		rMap.put("error", error);
		rMap.put("errorMessage", errorMessage);
		return rMap;
	}
}
