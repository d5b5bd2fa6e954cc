/*
 * Reads a list of phone contacts (name, number, description) from "matchList" under "data". A map
 * is built only for error code 0, so the caller gets null for a nonzero code or for any missing
 * field.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallPhoneListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		// rMap stays null unless the error code is 0.
		Map<String, Object> rMap = null;
		try 
		{
			int errorCode = json.getInt("error");
			JSONObject data = null;
			if(errorCode == 0)
			{
				data = json.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				JSONArray matchList = data.getJSONArray("matchList");
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				// Every entry needs all three fields as strings; one missing field throws and
				// discards the whole list.
				for (int i = 0; i < matchList.length(); i++) 
				{
					HashMap<String, String> map1 = new HashMap<String, String>();
					map1.put("phoneName", matchList.getJSONObject(i).getString("phoneName"));
					map1.put("phoneNo", matchList.getJSONObject(i).getString("phoneNo"));
					map1.put("phoneDesc", matchList.getJSONObject(i).getString("phoneDesc"));
					list.add(map1);
				}
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
