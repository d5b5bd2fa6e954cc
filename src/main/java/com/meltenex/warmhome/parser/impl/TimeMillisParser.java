/*
 * When the error code is 0, copies the server time values and security key into a map; a non-zero
 * code or a JSONException returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeMillisParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject response) {
		HashMap<String, Object> loginMap = null;
		
		try {
			int error = response.getInt("error");
			if(error == 0){
				loginMap = new HashMap<String, Object>();
				
				JSONObject loginDataJsonObject = response.getJSONObject("data");
				// optString stores an empty string for any of the three keys that is missing.
				loginMap.put("timeMillis", loginDataJsonObject.optString("timeMillis"));
				loginMap.put("securityKey", loginDataJsonObject.optString("securityKey"));
				loginMap.put("dateTime", loginDataJsonObject.optString("dateTime"));
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return loginMap;
	}

}
