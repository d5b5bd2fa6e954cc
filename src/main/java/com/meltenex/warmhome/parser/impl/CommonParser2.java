/*
 * Reads top-level "code" and "msg" string fields into a map. The result is null when "code" is
 * absent or null, or when "msg" is missing.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 此解析器对以后新添加的接口比较适用，解析返回固定字段类型的数据
 * 主要适应返回code与msg字段的接口
 */
public class CommonParser2 implements MyParser 
{

	@Override
	public Map<String, Object> parser(JSONObject json) 
	{
		Map<String, Object> rMap = null;
		try 
		{
			String code = null;
			// Without a usable "code", no map is created and null is returned.
			if(json.isNull("code") == false)
			{
				code = json.getString("code");
				rMap = new HashMap<String, Object>();
				rMap.put("code", code);
				rMap.put("msg", json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
