/*
 * Parses a process-detail reply into "billsNo" and a "data" list with one string map per flow
 * node. "complainPerson", "contactPhone", "shortPhone" and "stayTime" are optional and default to
 * "". "updateTime", "nodeCodeDesc", "billsNo" and "flowNodeList" are required; if any is missing,
 * the whole result is null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：流程详情解析
 */
public class FlowDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				String billsNo = data.getString("billsNo");
				rMap = new HashMap<String, Object>();
				rMap.put("billsNo", billsNo);
				
				// Unlike the page parsers, there is no count check; an empty "flowNodeList" gives
				// an empty list, never null.
				JSONArray dataList = data.getJSONArray("flowNodeList");
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			   for (int i = 0; i < dataList.length(); i++) {
				   HashMap<String, String> tempMap = new HashMap<String, String>();
				   // data is reused for each node, since "billsNo" has already been read from it.
				   data = dataList.getJSONObject(i);
				   if (data.isNull("complainPerson")) {
					   tempMap.put("complainPerson", "");
				   } else {
					   tempMap.put("complainPerson", data.getString("complainPerson"));
				   }
				   if (data.isNull("contactPhone")) {
					   tempMap.put("contactPhone", "");
				   } else {
					   tempMap.put("contactPhone", data.getString("contactPhone"));
				   }
				   if (data.isNull("shortPhone")) {
					   tempMap.put("shortPhone", "");
				   } else {
					   tempMap.put("shortPhone", data.getString("shortPhone"));
				   }
				   if (data.isNull("stayTime")) {
					   tempMap.put("stayTime", "");
				   } else {
					   tempMap.put("stayTime", data.getString("stayTime"));
				   }
				   // These two fields are read without a null check, so a node lacking either of
				   // them drops the whole result.
				   tempMap.put("updateTime", data.getString("updateTime"));
				   tempMap.put("nodeCodeDesc", data.getString("nodeCodeDesc"));
				  
				   list.add(tempMap); 
			   	}
			   rMap.put("data", list); 
			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
