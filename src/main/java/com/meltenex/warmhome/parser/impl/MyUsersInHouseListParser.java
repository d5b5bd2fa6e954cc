/*
 * Flattens community, house and account nesting into a single list of house maps under "data".
 * Each house map carries its community's id and name, its own houseId and houseName, and "data", a
 * list of account maps. Every field is read with a getter that throws, except certificateStatus.
 * So one missing field anywhere turns the whole result into null, as does a non-zero error.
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
 * 查询本房间的所有用户列表<br>
 */

public class MyUsersInHouseListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		// Declared outside the try, but it is only filled when error is 0.
		List<HashMap<String, Object>> houselist = null;
		try {
			int errorCode = json.getInt("error");
			if (errorCode == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				JSONArray areaArray = data.getJSONArray("communityList");
				houselist = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < areaArray.length(); i++) {
					JSONObject areaOB = areaArray.getJSONObject(i);
					// Community fields are read once and copied into each of its house maps below.
					String communityId = areaOB.getString("communityId");
					String communityName = areaOB.getString("communityName");
					JSONArray houseArray = areaOB.getJSONArray("dataList");
					// Houses are appended across communities in order: two communities with 3 and
					// 0 houses give 3 maps, and the second community leaves no entry.
					for (int j = 0; j < houseArray.length(); j++) {
						HashMap<String, Object> houseMap = new HashMap<String, Object>();
						JSONObject houseOB = houseArray.getJSONObject(j);
						houseMap.put("communityId", communityId);
						houseMap.put("communityName", communityName);
						houseMap.put("houseId", houseOB.getString("houseId"));
						houseMap.put("houseName", houseOB.getString("houseName"));
						JSONArray accountArray = houseOB
								.getJSONArray("matchList");
						List<HashMap<String, String>> accountlist = new ArrayList<HashMap<String, String>>();
						for (int z = 0; z < accountArray.length(); z++) {
							HashMap<String, String> accountMap = new HashMap<String, String>();
							JSONObject accountOB = accountArray.getJSONObject(z);
							accountMap.put("userAccount",
									accountOB.getString("userAccount"));
							accountMap.put("checkType",
									accountOB.getString("checkType"));
							accountMap.put("checkId",
									accountOB.getString("checkId"));

							// certificateStatus is the only optional account field: when it is
							// absent or null it is stored as "".
							if (!accountOB.isNull("certificateStatus")) {
								accountMap.put("certificateStatus",
										accountOB.getString("certificateStatus"));
							} else {
								accountMap.put("certificateStatus", "");
							}
							accountlist.add(accountMap);
						}
						houseMap.put("data", accountlist);
						houselist.add(houseMap);
					}
				}
				// The houses of every community, empty with an empty communityList.
				rMap.put("data", houselist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}
}
