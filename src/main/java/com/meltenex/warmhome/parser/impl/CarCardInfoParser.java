/*
 * Extracts card-binding details from "data" into a flat map of five string fields. Absent or null
 * fields become empty strings. A nonzero error code or a missing "data" object makes the result
 * null.
 */
package com.meltenex.warmhome.parser.impl;

import android.util.Log;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarCardInfoParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try 
		{
			int error = json.getInt("error");
			// Only error code 0 produces a map; any other code returns null.
			if(error == 0)
			{
				rMap = new HashMap<String, Object>();
				// getJSONObject throws when "data" is missing, so the later null check never
				// decides anything.
				JSONObject data = json.getJSONObject("data");
				// Logs the full data payload at error level on every successful parse.
				Log.e("parser", data.toString());
				if(data != null)
				{
					// isNull covers both a missing key and an explicit JSON null, so callers
					// always find all five keys.
					if(data.isNull("resCode"))
					{
						rMap.put("resCode", "");
					}else
					{
						rMap.put("resCode", data.getString("resCode"));
					}
					
					if(data.isNull("resMsg"))
					{
						rMap.put("resMsg", "");
					}else
					{
						rMap.put("resMsg", data.getString("resMsg"));
					}
					
					if(data.isNull("firstChar"))
					{
						rMap.put("firstChar", "");
					}else
					{
						rMap.put("firstChar", data.getString("firstChar"));
					}
					
					if(data.isNull("firstLetter"))
					{
						rMap.put("firstLetter", "");
					}else
					{
						rMap.put("firstLetter", data.getString("firstLetter"));
					}
					
					if(data.isNull("bindingDesc"))
					{
						rMap.put("bindingDesc", "");
					}else
					{
						rMap.put("bindingDesc", data.getString("bindingDesc"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
