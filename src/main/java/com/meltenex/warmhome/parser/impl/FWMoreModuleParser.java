/*
 * Parses the property-module reply in two steps. parser checks "error", keeps "isNew", "versionNo"
 * and "settingLevel", and stores the whole reply text under "data". parser2 later re-parses such
 * text into one map per program, each with an optional list of module link maps. Because parser
 * stores the full reply, its "data" value is valid input for parser2, which starts from the
 * top-level "data" key.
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
 * 描述：楼盘模块列表解析类
 */
public class FWMoreModuleParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				rMap = new HashMap<String, Object>();
				rMap.put("isNew", data.getString("isNew"));
				rMap.put("versionNo", data.getString("versionNo")); 
				rMap.put("settingLevel", data.getString("settingLevel"));
				// This stores the entire reply as text, not only the inner data object, so it can
				// be saved and later handed to parser2.
				rMap.put("data", json.toString());
			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

	/**
	 * 描述：楼盘详情模块解析
	 */
	public List<HashMap<String, Object>> parser2(String stringData) {
		// tempList is null only when parsing fails; an empty "dataList" gives an empty list.
		List<HashMap<String, Object>> tempList = null;
		JSONObject json = null;
		JSONObject data = null;
		JSONArray dataArray = null;
		JSONArray dataArraySub = null;
		try {
			json = new JSONObject(stringData); 
			data = json.getJSONObject("data");
			dataArray = data.getJSONArray("dataList");
			tempList = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < dataArray.length(); i++) {
				// data is reused for each element, so the outer object is no longer reachable
				// inside the loop.
				data = dataArray.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (data.isNull("programeName")) {
					map.put("programeName", "");
				} else {
					// get keeps the JSON value's own type, for example a number stays numeric,
					// while a missing or null value becomes "".
					map.put("programeName", data.get("programeName"));
				}
				if (data.isNull("smallPicUrl")) {
					map.put("smallPicUrl", "");
				} else {
					map.put("smallPicUrl", data.get("smallPicUrl"));
				}
				// A null "matchList" stores null under "matchList" and adds no "dataSub";
				// otherwise the modules go under "dataSub" and no "matchList" key is set.
				if (data.isNull("matchList")) {
					map.put("matchList", null);
				} else { 
					dataArraySub = data.getJSONArray("matchList");
					List<HashMap<String, String>> tempListSub = new ArrayList<HashMap<String, String>>();
					for (int i2 = 0; i2 < dataArraySub.length(); i2++) {
						// data is reassigned again, to the module entry; the program entry has
						// already been read by this point.
						data = dataArraySub.getJSONObject(i2);
						HashMap<String, String> mapSub = new HashMap<String, String>(); 
						if (data.isNull("sortId")) {
							mapSub.put("sortId", "");  
						} else {
							mapSub.put("sortId", data.getString("sortId")); 
						}
						if (data.isNull("moduleTitle")) {
							mapSub.put("moduleTitle", ""); 
						} else {
							mapSub.put("moduleTitle", data.getString("moduleTitle")); 
						}
						if (data.isNull("link")) {
							mapSub.put("link", "");
						} else {
							mapSub.put("link", data.getString("link"));
						}
						tempListSub.add(mapSub);
					}
					map.put("dataSub", tempListSub);
				}
				tempList.add(map);
			}
		} catch (JSONException e) {
			// One malformed program or module entry discards the whole list.
			tempList = null;
			e.printStackTrace();
		}
		return tempList;
	}
}
