/*
 * Converts a property-selection response into area and building lists, where each building can
 * carry its own list of units. Strict getters are used throughout, so a missing required field
 * raises JSONException, and the whole result is then null. On success the map always holds
 * "error", "errorMessage" and "datas". "datas" is filled only when the error code is 0.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingAreaSelectParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) 
	{
		Map<String, Object> rMap = new HashMap<String, Object>();
		try 
		{
			// getInt and getString throw when a key is missing, so both "error" and "errorMessage"
			// are required even for failure responses.
			int error = json.getInt("error");			// 返回码
			String errorMessage = json.getString("errorMessage");	// 返回结果提示语
			JSONObject data = null;								// 房产selController信息
			HashMap<String, Object> datas = null;
			ArrayList<HashMap<String, Object>> lists1 = null;
			ArrayList<HashMap<String, Object>> lists2 = null;

			// When error is nonzero, "datas" stays null but the code and message are still
			// returned.
			if(error == 0)
			{
				data = json.getJSONObject("data");
				if(data != null)
				{
					datas = new HashMap<String, Object>();
					datas.put("resCode", data.getString("resCode"));
					datas.put("resMsg", data.getString("resMsg"));
					// The two list titles are copied only when present and non-null, so they may
					// be absent from "datas".
					if(data.isNull("buildingListName")==false)
					{
						datas.put("buildingListName", data.getString("buildingListName"));
					}
					if (data.isNull("areaListName")==false)
					{
						datas.put("areaListName", data.getString("areaListName"));
					}

					if(data.isNull("areaList")==false)
					{
						JSONArray areaList = data.getJSONArray("areaList");
						// An empty area array leaves lists1 null rather than creating an empty
						// list.
						if(areaList != null && areaList.length()>0)
						{
							lists1 = new ArrayList<HashMap<String, Object>>();
							for(int i=0;i<areaList.length();i++)
							{
								HashMap<String, Object> map1 = new HashMap<String,  Object>();
								JSONObject obj1 = areaList.getJSONObject(i);
								map1.put("areaId", obj1.getString("areaId"));
								map1.put("areaName", obj1.getString("areaName"));
								// map1 always holds two entries at this point, so every area is
								// added.
								if(map1!=null && map1.size()>0)
								{
									lists1.add(map1);
								}
							}
						}
					}

					if(data.isNull("buildingList")==false)
					{
						JSONArray buildingList = data.getJSONArray("buildingList");
						if(buildingList != null && buildingList.length()>0)
						{
							// As with areas, lists2 is created only when at least one building
							// exists; otherwise "buildingList" maps to null.
							lists2 = new ArrayList<HashMap<String, Object>>();
							for(int i=0;i<buildingList.length();i++)
							{
								HashMap<String, Object> map1 = new HashMap<String,  Object>();
								JSONObject obj1 = buildingList.getJSONObject(i);
								map1.put("buildingId", obj1.getString("buildingId"));
								map1.put("buildingName", obj1.getString("buildingName"));

								// Buildings without units, or with an empty unit array, get no
								// "unitList" key at all.
								if(obj1.isNull("unitList")==false)
								{
									JSONArray unitList = obj1.getJSONArray("unitList");
									if(unitList != null && unitList.length()>0)
									{
										ArrayList<HashMap<String, Object>> lists3 = new ArrayList<HashMap<String, Object>>();
										for(int j=0;j<unitList.length();j++)
										{
											HashMap<String, Object> map2 = new HashMap<String,  Object>();
											JSONObject obj2 = unitList.getJSONObject(j);
											// Each unit requires both "unitId" and "unitName"; a
											// missing one aborts the whole parse.
											map2.put("unitId", obj2.getString("unitId"));
											map2.put("unitName", obj2.getString("unitName"));
											if(map2!=null && map2.size()>0)
											{
												lists3.add(map2);
											}
										}

										if(lists3!=null && lists3.size()>0)
										{
											map1.put("unitList", lists3);
										}
									}
								}
								if(map1!=null&&map1.size()>0)
								{
									lists2.add(map1);
								}
							}
						}
					}
					// Both keys are always put, so a caller sees null for a list that was missing
					// or empty.
					datas.put("areaList", lists1);
					datas.put("buildingList", lists2);
				}
			}
			rMap.put("error", error);
			rMap.put("errorMessage", errorMessage);
			rMap.put("datas", datas);
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
