/*
 * Reads a paged message list. When error is 0 the map holds matchTotal, totalPage and "data", a
 * list with one string map per element of matchList. A JSONException, including a missing error or
 * missing paging field, makes the whole result null. A non-zero error also returns null.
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
 * 我的消息解析<br>
 */

public class MyMessageListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal"); // 返回匹配到总数量
				int totalPage = data.getInt("totalPage"); // 返回总页数
				ArrayList<HashMap<String, String>> tempList = null;
				// matchTotal alone decides whether matchList is read: 0 leaves "data" null, and
				// matchList is then not required.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					tempList = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < matchList.length(); i++) {
						HashMap<String, String> wltMap = new HashMap<String, String>();
						JSONObject temp = matchList.getJSONObject(i);

						// Each key is added only when present and non-null, so a message map may
						// lack any of these keys.
						if (!temp.isNull("messageId")) {
							wltMap.put("messageId",
									temp.getString("messageId"));
						}
						if (!temp.isNull("title")) {
							wltMap.put("title", temp.getString("title"));
						}
						if (!temp.isNull("content")) {
							wltMap.put("content", temp.getString("content"));
						}
						if (!temp.isNull("pushTime")) {
							wltMap.put("pushTime", temp.getString("pushTime"));
						}
						if (!temp.isNull("messageType")) {
							wltMap.put("messageType",
									temp.getString("messageType"));
						}
						if (!temp.isNull("flag")) {
							wltMap.put("flag", temp.getString("flag"));
						}
						tempList.add(wltMap);
					}
				}

				// These are stored as Integer, unlike the string values in the message maps.
				rMap.put("matchTotal", matchTotal);
				rMap.put("totalPage", totalPage);
				rMap.put("data", tempList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

}
