/*
 * Converts a news list reply into a map holding "matchTotal", "totalPage" and "data". "data" is a
 * list of string maps, one per matchList entry. The seven fields from communityNewsId to topTime
 * are required, and a missing one makes the whole parse return null. picUrl, isPraise and
 * isFavourite default to an empty string when missing or null, and showHits and praise default to
 * "0". A nonzero error also returns null.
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
 * 新闻列表解析类
 * 
 * @ClassName: NewsListParser
 * 
 */
public class NewsListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		// This stays null unless matchTotal is positive, so "data" may map to null and callers
		// must check for it.
		ArrayList<HashMap<String, String>> list = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				int totalPage = data.getInt("totalPage");
				map = new HashMap<String, Object>();
				// matchList is read only when matchTotal is above 0, so a reply with matchTotal 0
				// and no matchList still parses.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < matchList.length(); i++) {
						HashMap<String, String> newsMap = new HashMap<String, String>();
						JSONObject tdata = matchList.getJSONObject(i);
						newsMap.put("communityNewsId", tdata.getString("communityNewsId"));
						newsMap.put("title", tdata.getString("title"));
						newsMap.put("url", tdata.getString("url"));
						newsMap.put("summary", tdata.getString("summary"));
						newsMap.put("publishTime", tdata.getString("publishTime"));
						newsMap.put("isTop", tdata.getString("isTop"));
						newsMap.put("topTime", tdata.getString("topTime"));

						if (tdata.isNull("picUrl")) {
							newsMap.put("picUrl", "");
						} else {
							newsMap.put("picUrl", tdata.getString("picUrl"));
						}

						// Missing counts become "0", unlike the optional text fields, which become
						// empty strings.
						if (tdata.isNull("showHits")) {
							newsMap.put("showHits", "0");
						} else {
							newsMap.put("showHits", tdata.getString("showHits"));
						}

						if (tdata.isNull("praise")) {
							newsMap.put("praise", "0");
						} else {
							newsMap.put("praise", tdata.getString("praise"));
						}

						if (tdata.isNull("isPraise")) {
							newsMap.put("isPraise", "");
						} else {
							newsMap.put("isPraise", tdata.getString("isPraise"));
						}

						if (tdata.isNull("isFavourite")) {
							newsMap.put("isFavourite", "");
						} else {
							newsMap.put("isFavourite", tdata.getString("isFavourite"));
						}

						list.add(newsMap);
					}
				}

				map.put("matchTotal", matchTotal);// 满足条件的记录数
				map.put("totalPage", totalPage);// 总页数
				map.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}
