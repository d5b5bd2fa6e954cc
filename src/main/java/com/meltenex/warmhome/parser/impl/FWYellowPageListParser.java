/*
 * Turns a yellow-page (convenience phone) page reply into a map of "matchTotal", "totalPage" and
 * "data". When "error" is 0 and matchTotal is positive, each "matchList" entry becomes a string
 * map of seven fields. Every field is required; a missing one makes the whole result null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 便民电话(企业黄页)类表解析
 * 
 */
public class FWYellowPageListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				int totalPage = data.getInt("totalPage");
				rMap = new HashMap<String, Object>();
				// The list stays null when matchTotal is 0 or less, so "data" then maps to null.
				List<HashMap<String, String>> list = null;
				if (matchTotal > 0) {
					JSONArray dataList = data.getJSONArray("matchList");
					list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < dataList.length(); i++) {
						HashMap<String, String> tempMap = new HashMap<String, String>();
						// Each entry is fetched again for every field; all keys are read with
						// getString and therefore must be present.
						tempMap.put("yellowPageId", dataList.getJSONObject(i)
								.getString("yellowPageId"));
						// When WarmhomeUtils.isEmpty reports dialCount as empty, "0" is stored
						// instead; the key itself still has to exist.
						if (WarmhomeUtils.isEmpty(dataList.getJSONObject(i)
								.getString("dialCount"))) {
							tempMap.put("dialCount", "0");
						} else {
							tempMap.put("dialCount", dataList.getJSONObject(i)
									.getString("dialCount"));
						}
						tempMap.put("commerceName", dataList.getJSONObject(i)
								.getString("commerceName"));
						tempMap.put("addr",
								dataList.getJSONObject(i).getString("addr"));
						tempMap.put("contactPhone", dataList.getJSONObject(i)
								.getString("contactPhone"));
						tempMap.put("distance", dataList.getJSONObject(i)
								.getString("distance"));
						tempMap.put("descript", dataList.getJSONObject(i)
								.getString("descript"));
						list.add(tempMap);
					}

				}
				rMap.put("matchTotal", matchTotal);
				rMap.put("totalPage", totalPage);
				rMap.put("data", list);
			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
