/*
 * Parses a registration reply into a map with an integer "loginResult". The map also holds "token"
 * when loginResult is 0 and "loginDescript" otherwise. A nonzero error or a JSONException returns
 * null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * (注册返回结果)返回数据解析
 * 
 * @ClassName: RegisterProtocol
 * 
 */
public class RegisterProtocol implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				rMap.put("loginResult", data.getInt("loginResult"));
				// Exactly one of token or loginDescript is present, chosen by loginResult. The
				// other key is absent from the map.
				if (data.getInt("loginResult") == 0) {
					rMap.put("token", data.getString("token"));
				} else {
					rMap.put("loginDescript", data.getString("loginDescript"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}
}
