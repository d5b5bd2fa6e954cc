/*
 * Produces the list of selectable residential areas from "matchList" together with "matchTotal".
 * Each area map holds its id and name, plus picture URLs when present. A nonzero error code or any
 * missing required field returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可用小区的解析器
 *
 */
public class ChooseAreasParser implements MyParser 
{

	@Override
	public Map<String, Object> parser(JSONObject json) 
	{
		Map<String, Object> returnMap = null;
		try 
		{
			int errorCode = json.getInt("error");
			JSONObject data = null;
			JSONArray dataArray = null;
			if(errorCode == 0)
			{
				data = json.getJSONObject("data");
				returnMap = new HashMap<String, Object>();
				ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String,String>>();
				dataArray = data.getJSONArray("matchList");
				// The total is copied as reported and is not checked against the array length.
				returnMap.put("matchTotal", data.getInt("matchTotal"));
				for(int i = 0;i < dataArray.length(); i++)
				{
					data = dataArray.getJSONObject(i);
					HashMap<String, String> areaMap = new HashMap<String, String>();
					// The numeric id is converted to a decimal string, e.g. 12 becomes "12", so
					// the area maps hold only strings.
					areaMap.put("id", String.valueOf(data.getInt("id")));
					areaMap.put("name", data.getString("name"));
					// Picture URLs are optional, and absent or null ones leave no key, so callers
					// must test with containsKey or handle null.
					if(data.isNull("smallPicUrl") == false)
					{
						areaMap.put("smallPicUrl", data.getString("smallPicUrl"));
					}
					if(data.isNull("bigPicUrl") == false)
					{
						areaMap.put("bigPicUrl", data.getString("bigPicUrl"));
					}
					areaList.add(areaMap);
				}
				returnMap.put("data", areaList);
			}
		} catch (JSONException e) 
		{
			e.printStackTrace();
			returnMap = null;
		}

		return returnMap;
	}

}
