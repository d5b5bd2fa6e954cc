/*
 * Reads a start-page response and returns a map holding the smallPicUrl of the first matchList
 * item under pic. Returns null unless error is 0, and returns an empty map when matchList is
 * empty. A missing key also yields null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStartPageParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		try {
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				JSONObject data = json.getJSONObject("data");
				map = new HashMap<String, Object>();
				JSONArray matchList = data.getJSONArray("matchList");
				if (matchList.length() > 0) {
					map.put("pic", matchList.getJSONObject(0).get("smallPicUrl"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

}
