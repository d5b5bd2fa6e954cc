/*
 * Parses an invitation QR code list reply into a map with "matchTotal", optional "refreshTime" and
 * "moreTime", and "data". "data" holds one string map per matchList entry. All entry fields are
 * optional and default to an empty string, except isEffect, which defaults to "Y". Each entry also
 * gets the current user's loginName from WarmhomeContants.userInfo. That static object must be
 * non-null whenever entries are present, because only JSONException is caught. A nonzero error
 * returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 二维码列表解析类
 * 
 * @ClassName: QRCodeListParser
 * 
 */
public class QRCodeListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		ArrayList<HashMap<String, String>> list = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				map = new HashMap<String, Object>();
				map.put("matchTotal", matchTotal);

				// These keys exist only when the server sent a non-null value, so callers must
				// allow for their absence.
				if (!data.isNull("refreshTime")) {
					map.put("refreshTime", data.getString("refreshTime"));
				}
				if (!data.isNull("moreTime")) {
					map.put("moreTime", data.getString("moreTime"));
				}

				// With matchTotal 0, matchList is skipped and "data" is stored as null.
				if (matchTotal > 0) {
					JSONArray matchList = data.getJSONArray("matchList");
					list = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < matchList.length(); i++) {
						// data is reused for each entry from here on. This is why refreshTime and
						// moreTime must be read from the outer object above, before the loop.
						data = matchList.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						if (data.isNull("inviteId")) {
							tempMap.put("inviteId", "");
						} else {
							tempMap.put("inviteId", data.getString("inviteId"));
						}

						if (data.isNull("propertyName")) {
							tempMap.put("propertyName", "");
						} else {
							tempMap.put("propertyName", data.getString("propertyName"));
						}

						if (data.isNull("startDate")) {
							tempMap.put("startDate", "");
						} else {
							tempMap.put("startDate", data.getString("startDate"));
						}

						if (data.isNull("endDate")) {
							tempMap.put("endDate", "");
						} else {
							tempMap.put("endDate", data.getString("endDate"));
						}

						if (data.isNull("canUsedTimes")) {
							tempMap.put("canUsedTimes", "");
						} else {
							tempMap.put("canUsedTimes", data.getString("canUsedTimes"));
						}

						if (data.isNull("isEffect")) {
							// A missing isEffect is stored as "Y" rather than an empty string.
							tempMap.put("isEffect", "Y");
						} else {
							tempMap.put("isEffect", data.getString("isEffect"));
						}

						if (data.isNull("createTime")) {
							tempMap.put("createTime", "");
						} else {
							tempMap.put("createTime", data.getString("createTime"));
						}

						// The same loginName goes into every entry. It comes from shared state,
						// not from the reply.
						tempMap.put("loginName", WarmhomeContants.userInfo.getLoginName());

						list.add(tempMap);
					}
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
