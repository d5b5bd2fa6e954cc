/*
 * Groups the user's houses by community. When error is 0, each element of data.communityList whose
 * matchList has at least one entry becomes a map with communityId, communityName and "list", a
 * list of HouseModel. These maps are stored under "houseList". Any other error value returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的房间解析<br>
 */
public class MyHouseParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		// optInt returns 0 for a missing error, so an absent field counts as success.
		int errorCode = json.optInt("error");
		if (errorCode == 0) {
			JSONObject data = json.optJSONObject("data");
			JSONArray matchList = data.optJSONArray("communityList");
			rMap = new HashMap<String, Object>();
			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int j = 0; j < matchList.length(); j++) {
				data = matchList.optJSONObject(j);
				JSONArray mylist = data.optJSONArray("matchList");
				// Communities with an empty matchList add no entry, so houseList can be shorter
				// than communityList.
				if (mylist.length() >= 1) {
					HashMap<String, Object> areaMap = new HashMap<String, Object>();
					areaMap.put("communityId", data.optString("communityId"));
					areaMap.put("communityName", data.optString("communityName"));
					List<HouseModel> hmlist = new ArrayList<HouseModel>();
					for (int i = 0; i < mylist.length(); i++) {
						// data is reused for each match entry once the community fields are read.
						data = mylist.optJSONObject(i);
						HouseModel houseModel = new HouseModel();
						houseModel.setCheckId(data.optString("checkId"));
						houseModel.setHouseId(data.optString("houseId"));
						houseModel.setHouseDetail(data.optString("houseDetail"));
						houseModel.setCheckType(data.optString("checkType"));
						// isDefault stays unset when it is absent or null, whereas
						// certificateStatus below is set to "" in that case.
						if (!data.isNull("isDefault")) {
							houseModel.setIsDefault(data.optString("isDefault"));
						}

						if (!data.isNull("certificateStatus")) {
							houseModel.setCertificateStatus(data
									.optString("certificateStatus"));
						} else {
							houseModel.setCertificateStatus("");
						}

						houseModel.setRemark(data.optString("remark"));
						hmlist.add(houseModel);
					}
					areaMap.put("list", hmlist);
					list.add(areaMap);
				}
			}
			rMap.put("houseList", list);
		}

		return rMap;
	}
}
