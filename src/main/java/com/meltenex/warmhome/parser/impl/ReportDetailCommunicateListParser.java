/*
 * Parses the communication records in a report detail reply into a map whose "data" is a list of
 * string maps. Each map holds userId, userName, createdTime and content, one map per
 * communicateList entry. A nonzero error or a JSONException returns null.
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
 * 
 * (报事详情沟通记录列表)返回数据解析
 * 
 * @ClassName: ReportDetailCommunicateListParser
 * 
 */
public class ReportDetailCommunicateListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				map = new HashMap<String, Object>();
				// There is no count check first, so communicateList must always be present. An
				// empty array gives an empty list rather than null.
				JSONArray matchList = data.getJSONArray("communicateList");
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < matchList.length(); i++) {
					HashMap<String, String> communicateMap = new HashMap<String, String>();
					// All four fields are required, and a missing one in any entry discards the
					// whole list and returns null.
					communicateMap.put("userId", matchList.getJSONObject(i).getString("userId"));
					communicateMap.put("userName", matchList.getJSONObject(i).getString("userName"));
					communicateMap.put("createdTime", matchList.getJSONObject(i).getString("createdTime"));
					communicateMap.put("content", matchList.getJSONObject(i).getString("content"));
					list.add(communicateMap);
				}
				map.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}
