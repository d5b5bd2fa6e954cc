/*
 * Parses one page of the user's complaint list into ReportModel objects plus paging counts. A
 * result map is built only when the error code is 0. Otherwise, or on a JSONException, the method
 * returns null, so a failed request passes neither error nor message to the caller.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.ReportModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*-----------------------------------------
 * 我的投诉-请求解析
 */
public class ReportParser implements MyParser {


	@Override
	public Map<String, Object> parser(JSONObject response) {
		Map<String, Object> map = null;
		
		try {
			int matchTotal = 0, pageIndex = 0, total = 0, error = 0;
			String errorMessage;
			JSONArray array = null;
			
			// optInt treats a missing or non-numeric error as 0, so such a response is parsed as a
			// success.
			error = response.optInt("error");
			errorMessage = response.optString("errorMessage");
			if(error == 0){
				JSONObject json = response.optJSONObject("data");
				map = new HashMap<String, Object>();
				ArrayList<ReportModel> lists = null;
				if(json != null){
					matchTotal = json.optInt("matchTotal");
					pageIndex = json.optInt("pageIndex");
					total = json.optInt("total");
					// matchList is read only when matchTotal is positive. With matchTotal 0 or no
					// data object, "data" is stored as null and the counts default to 0.
					if(matchTotal > 0){
						array = json.optJSONArray("matchList");
						lists = new ArrayList<ReportModel>();
						for(int i=0; i<array.length(); i++){
							ReportModel item = new ReportModel();
							// The id is read as an int and turned into text, so 1024 becomes
							// "1024" and a missing id becomes "0".
							item.setFlowInstanceId("" + array.getJSONObject(i).optInt("flowInstanceId"));
							item.setCreateTime(array.optJSONObject(i).optString("createTime"));
							item.setEventDetail(array.optJSONObject(i).optString("eventDetail"));
							item.setStatusName(array.optJSONObject(i).optString("statusName"));
							item.setMatterTypeName(array.optJSONObject(i).optString("matterTypeName"));
							lists.add(item);
						}
					}
				}
				map.put("error", error);
				map.put("errorMessage", errorMessage);
				map.put("matchTotal", matchTotal);
				map.put("pageIndex", pageIndex);
				map.put("total", total);
				map.put("data", lists);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return map;
	}

}
