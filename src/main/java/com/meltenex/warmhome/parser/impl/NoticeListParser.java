/*
 * Parses a notice list reply into a map with "matchTotal", optional "refreshTime" and "moreTime",
 * and "data". "data" is a list of NoticeListModel objects, each filled from one matchList entry.
 * All seven notice fields are required, so a missing one throws and the method returns null. A
 * nonzero error also returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.NoticeListModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 公告列表解析类
 * 
 * @ClassName: NoticeListParser
 * 
 */
public class NoticeListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		ArrayList<NoticeListModel> list = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				map = new HashMap<String, Object>();
				// With matchTotal 0, matchList is not read and "data" is stored as null, not as an
				// empty list.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					list = new ArrayList<NoticeListModel>();
					for (int i = 0; i < matchList.length(); i++) {
						NoticeListModel tempMap = new NoticeListModel();
						tempMap.setCommunityBulletinId(matchList.getJSONObject(i).getString(
								"communityBulletinId"));
						tempMap.setTitle(matchList.getJSONObject(i).getString("title"));
						tempMap.setUrl(matchList.getJSONObject(i).getString("url"));
						tempMap.setImportantLevelCode(matchList.getJSONObject(i).getString(
								"importantLevelCode"));
						tempMap.setSendTime(matchList.getJSONObject(i).getString("sendTime"));
						tempMap.setIntroduction(matchList.getJSONObject(i).getString("introduction"));
						tempMap.setReadFlag(matchList.getJSONObject(i).getString("readFlag"));
						list.add(tempMap);
					}
				}

				map.put("matchTotal", matchTotal);

				// refreshTime and moreTime are added only when the server sends a non-null value.
				// Otherwise the key is absent and get returns null.
				if (!data.isNull("refreshTime")) {
					map.put("refreshTime", data.getString("refreshTime"));
				}
				if (!data.isNull("moreTime")) {
					map.put("moreTime", data.getString("moreTime"));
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
