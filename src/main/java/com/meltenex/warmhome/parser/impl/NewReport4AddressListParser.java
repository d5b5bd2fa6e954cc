/*
 * Turns the reply listing the buildings, units and areas offered when filing a new report into a
 * map with a "buildingList" entry and an "areaList" entry. Each entry holds maps with "code",
 * "value" and "type" keys. Units sit under their building as a nested "unitList". Only the first
 * element of data.dataList is read. A nonzero error returns null, and any JSONException drops the
 * partial result and also returns null.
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
 * 发布新增报事时的楼栋及户号的数据解析
 * 
 * @ClassName: NewReport4AddressListParser
 * 
 */
public class NewReport4AddressListParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> map = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");

				map = new HashMap<String, Object>();
				ArrayList<HashMap<String, Object>> buildingList = new ArrayList<HashMap<String, Object>>();
				ArrayList<HashMap<String, Object>> areaList = new ArrayList<HashMap<String, Object>>();

				// Both lists go into the map before they are filled, so an empty dataList or a
				// missing buildingList or areaList still gives empty lists rather than missing
				// keys.
				map.put("buildingList", buildingList);
				map.put("areaList", areaList);

				JSONArray datalist = data.getJSONArray("dataList");
				if (datalist.length() > 0) {
					// If dataList has more than one element, the later ones are ignored.
					JSONObject temp = datalist.getJSONObject(0);

					// isNull is true for a missing key and for JSON null alike, so either case
					// leaves buildingList empty.
					if (!temp.isNull("buildingList")) {
						JSONArray buildinglist = temp.getJSONArray("buildingList");
						for (int i = 0; i < buildinglist.length(); i++) {
							JSONObject tempBuilding = buildinglist.getJSONObject(i);
							HashMap<String, Object> buildingObject = new HashMap<String, Object>();
							buildingList.add(buildingObject);
							buildingObject.put("code", tempBuilding.getString("buildingId"));
							buildingObject.put("value", tempBuilding.getString("buildingName"));
							// "type" holds the JSON id field the code came from, so building, unit
							// and area entries can be told apart by that key.
							buildingObject.put("type", "buildingId");
							
							// A building without a unitList gets no "unitList" key at all, rather
							// than an empty list.
							if (!tempBuilding.isNull("unitList")) {
								ArrayList<HashMap<String, Object>> unitList = new ArrayList<HashMap<String, Object>>();
								buildingObject.put("unitList", unitList);
								JSONArray unitlist = tempBuilding.getJSONArray("unitList");
								for (int j = 0; j < unitlist.length(); j++) {
									JSONObject tempUnit = unitlist.getJSONObject(j);
									HashMap<String, Object> unitObject = new HashMap<String, Object>();
									unitList.add(unitObject);
									unitObject.put("code", tempUnit.getString("unitId"));
									unitObject.put("value", tempUnit.getString("unitName"));
									unitObject.put("type", "unitId");
								}
							}
							
						}
					}
					
					if (!temp.isNull("areaList")) {
						JSONArray arealist = temp.getJSONArray("areaList");
						for (int i = 0; i < arealist.length(); i++) {
							JSONObject tempArea = arealist.getJSONObject(i);
							HashMap<String, Object> areaObject = new HashMap<String, Object>();
							areaList.add(areaObject);
							areaObject.put("code", tempArea.getString("areaId"));
							areaObject.put("value", tempArea.getString("areaName"));
							areaObject.put("type", "areaId");
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}
