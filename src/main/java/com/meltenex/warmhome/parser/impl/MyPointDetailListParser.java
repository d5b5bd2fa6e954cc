/*
 * Reads a paged list of point records. When error is 0 the map holds matchTotal, totalPage and
 * "data", a list with one map per record. A JSONException, such as a missing error, data or paging
 * field, makes the result null. A non-zero error also returns null.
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
 * 我的积分明细列表解析<br>
 */
public class MyPointDetailListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal"); // 返回匹配到总数量
				int totalPage = data.getInt("totalPage"); // 返回总页数
				ArrayList<HashMap<String, String>> tempList = null;
				// The map is created only after the required fields have been read without
				// throwing.
				rMap = new HashMap<String, Object>();
				// A matchTotal of 0 leaves "data" null and skips reading matchList.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					tempList = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < matchList.length(); i++) {
						HashMap<String, String> dMap = new HashMap<String, String>();
						JSONObject tempjb = matchList.getJSONObject(i);
						// A missing value becomes "", so every record map always has recordDesc,
						// signinTime and recordCount, unlike the message parser, which omits
						// absent keys.
						if (!tempjb.isNull("recordDesc")) {
							dMap.put("recordDesc",
									tempjb.getString("recordDesc")); // 记录描述
						} else {
							dMap.put("recordDesc", "");
						}

						if (!tempjb.isNull("signinTime")) {
							dMap.put("signinTime",
									tempjb.getString("signinTime"));// 签到时间
						} else {
							dMap.put("signinTime", "");
						}

						if (!tempjb.isNull("recordCount")) {
							dMap.put("recordCount",
									tempjb.getString("recordCount"));// 记录数量
						} else {
							dMap.put("recordCount", "");
						}
						tempList.add(dMap);
					}
				}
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
