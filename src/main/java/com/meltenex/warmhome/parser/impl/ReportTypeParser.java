/*
 * Parses the complaint-type catalogue into a list of type maps, each with an optional list of
 * child types. Every field is read with a get method, so any missing key throws JSONException and
 * the method returns null rather than a partial result. On success the map holds error and
 * errorMessage, plus "data" when the code is 0.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*-----------------------------------------
 * 新建投诉-请求解析
 */
public class ReportTypeParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject response) {
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			int error;
			String errorMessage;

			error = response.getInt("error");
			errorMessage = response.getString("errorMessage");

			if (error == 0) {
				ArrayList<HashMap<String, Object>> lists = null;
				JSONArray array = null;

				JSONObject data = response.getJSONObject("data");
				if (data != null) {
					// An empty matterTypeList leaves lists null, and that null is still stored
					// under "data".
					array = data.getJSONArray("matterTypeList");
					if (array != null && array.length() > 0) {
						lists = new ArrayList<HashMap<String, Object>>();
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, Object> list = new HashMap<String, Object>();
							JSONObject json = (JSONObject) array.get(i);

							list.put("matterTypeCode", json.getString("matterTypeCode"));
							list.put("matterTypeName", json.getString("matterTypeName"));
							list.put("matterTypeDesc", json.getString("matterTypeDesc"));
							list.put("iconUrl", json.getString("iconUrl"));
							// 子类型
							JSONArray listArray = json.getJSONArray("childrenList");
							// childrenList must be present on every type. It is copied only when
							// it has entries, so types without children have no childrenList key
							// at all.
							if (listArray != null && listArray.length() > 0) {
								ArrayList<HashMap<String, Object>> listLists = new ArrayList<HashMap<String, Object>>();
								for (int j = 0; j < listArray.length(); j++) {
									HashMap<String, Object> listList = new HashMap<String, Object>();
									JSONObject listJson = (JSONObject) listArray.get(j);

									listList.put("matterTypeCode", listJson.getString("matterTypeCode"));
									listList.put("matterTypeName", listJson.getString("matterTypeName"));
									listLists.add(listList);
								}
								if (listLists.size() > 0)
									list.put("childrenList", listLists);
							}
							lists.add(list);
						}
					}
				}

				map.put("data", lists);
			}

			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return map;
	}

}
