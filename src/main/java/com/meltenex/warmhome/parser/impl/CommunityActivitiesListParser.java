/*
 * Turns a community-activities page reply into a map holding "matchTotal", "totalPage" and "data".
 * When "error" is 0, each entry of "matchList" becomes an ActivitiesListModel. A missing or
 * JSON-null field becomes 0 or an empty string, and every model gets the login name from the
 * shared WarmhomeContants.userInfo. The method returns null when "error" is non-zero or when a
 * required key such as "data", "matchTotal" or "totalPage" cannot be read.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.model.ActivitiesListModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：小区活动列表
 */
public class CommunityActivitiesListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		// rMap stays null unless the reply reports error 0, so callers get null both for a
		// server-side error and for a reply that does not parse.
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				int totalPage = data.getInt("totalPage");
				rMap = new HashMap<String, Object>();
				// The list stays null when matchTotal is 0 or negative, so "data" then maps to
				// null rather than to an empty list.
				List<ActivitiesListModel> list = null;
				if (matchTotal > 0) {
					JSONArray dataList = data.getJSONArray("matchList");
					list = new ArrayList<ActivitiesListModel>();
					// The loop runs over the array length, not over matchTotal, which counts
					// matches across all pages.
					for (int i = 0; i < dataList.length(); i++) {
						 
						ActivitiesListModel tempMap = new ActivitiesListModel();
						JSONObject tempjb=dataList.getJSONObject(i);
						if (!tempjb.isNull("activityId")) {
							tempMap.setActivityId(tempjb.getInt("activityId"));
						} else {
						   tempMap.setActivityId(0);	
						}
						if (!tempjb.isNull("createTime")) {
							tempMap.setCreateTime(tempjb.getString("createTime"));
						} else {
							tempMap.setCreateTime("");
						}
						if (!tempjb.isNull("detailUrl")) {
							tempMap.setDetailUrl(tempjb.getString("detailUrl"));
						} else {
							 
							tempMap.setDetailUrl("");
						}
						if (!tempjb.isNull("smallPicUrl")) {
							tempMap.setSmallPicUrl(tempjb.getString("smallPicUrl"));
						} else {
							 
							tempMap.setSmallPicUrl("");
						}
						if (!tempjb.isNull("status")) {
							tempMap.setStatus(tempjb.getString("status"));
						} else {
						
							tempMap.setStatus("");
						}
						if (!tempjb.isNull("statusDesc")) {
							tempMap.setStatusDesc(tempjb.getString("statusDesc"));
						} else {
							 
							tempMap.setStatusDesc("");
						}
						if (!tempjb.isNull("title")) {
							tempMap.setTitle(tempjb.getString("title"));
						} else {
							
							tempMap.setTitle("");
						}
						// userInfo must already be set before parsing, because it is read once for
						// each item.
						tempMap.setLoginName(WarmhomeContants.userInfo.getLoginName());
					    list.add(tempMap);
					}

				}
				rMap.put("matchTotal", matchTotal);
				rMap.put("totalPage", totalPage);
				rMap.put("data", list);

			}

		} catch (JSONException e) {
			// Any JSONException discards the partly filled map, so callers never see half a page.
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
