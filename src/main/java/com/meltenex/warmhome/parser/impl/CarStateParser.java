/*
 * Builds a list of plate records, each with lock state, park info id, auto-lock flag and card id,
 * from "plateNoList". It also returns the server-reported total. Any missing field, or a nonzero
 * error code, yields null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarStateParser implements MyParser
{

	@Override
	public Map<String, Object> parser(JSONObject json)
	{
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if(error == 0)
			{
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				JSONArray plateNoList = data.getJSONArray("plateNoList");
				// "plateNoTotal" decides whether the array is read at all, and the loop bound is
				// the array length.
				int plateNoTotal = data.getInt("plateNoTotal");
				ArrayList<HashMap<String, String>> list = null;
				// With a total of 0 or less, "data" maps to null even if "plateNoList" holds
				// entries.
				if(plateNoTotal > 0)
				{
					list = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < plateNoList.length(); i++)
					{
						// The data variable is reused for each array element; "data" itself is not
						// needed after this point.
						data = plateNoList.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("plateNo", data.getString("plateNo"));
						tempMap.put("lockStatus", data.getString("lockStatus"));
						tempMap.put("parkInfoId", data.getString("parkInfoId"));
						tempMap.put("autoLock", data.getString("autoLock"));
						tempMap.put("cardId", data.getString("cardId"));
						list.add(tempMap);
					}
				}
				// The total is stored as an Integer, not a string.
				rMap.put("plateNoTotal", plateNoTotal);
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
