/*
 * Turns the complaint-detail JSON response into nested maps and lists for display. The parser
 * method reads the error code and message. Only when the code is 0 and a data object exists does
 * it build a map under "data", holding the scalar fields, the first signature record and three
 * lists: creation pictures, communication entries with their pictures, and flow nodes with their
 * handling pictures. A field that is JSON null or absent becomes an empty string, while a present
 * list with no entries becomes null, so callers must handle both. Any JSONException makes the
 * method return null instead of a map.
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
 * 投诉详情解析
 */
public class ReportDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject response) {
		// The result map is created up front so that "error" and "errorMessage" are returned even
		// when the code is non-zero and no data is parsed.
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			int error;
			String errorMessage;

			// getInt needs the key and a numeric value, so a missing error throws and the method
			// returns null. The message uses optString and becomes an empty string when missing.
			error = response.getInt("error");
			errorMessage = response.optString("errorMessage");
			if (error == 0) {
				JSONObject data = response.optJSONObject("data");
				// A missing or non-object data leaves the result without a "data" key, but error
				// and message are still set.
				if (data != null) {
					Map<String, Object> datas = new HashMap<String, Object>();
					// Both locals are shared by the list sections below, so each section first
					// sets lists back to null; otherwise an empty array would store the previous
					// section's list under the wrong key.
					ArrayList<HashMap<String, Object>> lists = null;
					JSONArray array = null;

					// Every scalar follows one rule. isNull is true for an absent key or JSON null
					// and stores an empty string; otherwise optString stores the value's text, so
					// a number 7 is stored as "7".
					if (data.isNull("flowInstanceId"))
						datas.put("flowInstanceId", "");
					else
						datas.put("flowInstanceId", data.optString("flowInstanceId"));
					if (data.isNull("billsNo"))
						datas.put("billsNo", "");
					else
						datas.put("billsNo", data.optString("billsNo"));
					if (data.isNull("matterTypeName"))
						datas.put("matterTypeName", "");
					else
						datas.put("matterTypeName", data.optString("matterTypeName"));
					if (data.isNull("expireTime"))
						datas.put("expireTime", "");
					else
						datas.put("expireTime", data.optString("expireTime"));
					if (data.isNull("eventDetail"))
						datas.put("eventDetail", "");
					else
						datas.put("eventDetail", data.optString("eventDetail"));
					if (data.isNull("applyAddr"))
						datas.put("applyAddr", "");
					else
						datas.put("applyAddr", data.optString("applyAddr"));
					if (data.isNull("address"))
						datas.put("address", "");
					else
						datas.put("address", data.optString("address"));
					if (data.isNull("createTime"))
						datas.put("createTime", "");
					else
						datas.put("createTime", data.optString("createTime"));
					if (data.isNull("statusCode"))
						datas.put("statusCode", "");
					else
						datas.put("statusCode", data.optString("statusCode"));
					if (data.isNull("statusName"))
						datas.put("statusName", "");
					else
						datas.put("statusName", data.optString("statusName"));
					// 只取第一条签名记录的payType和signatureUrl
					if (data.isNull("signatureList"))
						datas.put("signatureList", "");
					else {
						// Only the first signature record is read, and its fields go under the
						// separate keys payType and signatureUrl. This branch stores no
						// signatureList entry, so an empty array or a non-array value adds none of
						// these keys.
						array = data.optJSONArray("signatureList");
						if (array != null && array.length() > 0) {
							JSONObject json = array.optJSONObject(0);
							datas.put("payType", json.optString("payType"));
							datas.put("signatureUrl", json.optString("signatureUrl"));
						}
					}
					// An absent or null createPicList is stored as an empty string and an empty
					// array is stored as null. Otherwise one map of big and small picture URLs is
					// built per element, in array order.
					if (data.isNull("createPicList"))
						datas.put("createPicList", "");
					else {
						lists = null;
						array = data.optJSONArray("createPicList");
						if (array != null && array.length() > 0) {
							lists = new ArrayList<HashMap<String, Object>>();
							JSONObject json = null;
							for (int i = 0; i < array.length(); i++) {
								json = array.optJSONObject(i);
								HashMap<String, Object> item = new HashMap<String, Object>();
								item.put("bigPicUrl", json.optString("bigPicUrl"));//大图地址
								item.put("smallPicUrl", json.optString("smallPicUrl"));//小图地址
								lists.add(item);
							}
						}
						datas.put("createPicList", lists);
					}
					if (data.isNull("communicateList"))
						datas.put("communicateList", "");
					else {
						lists = null;
						array = data.optJSONArray("communicateList");
						if (array != null && array.length() > 0) {
							lists = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < array.length(); i++) {
								HashMap<String, Object> list = new HashMap<String, Object>();
								JSONObject json = (JSONObject) array.get(i);
								list.put("userId", json.optString("userId"));
								list.put("userName", json.optString("userName"));
								list.put("createdTime", json.optString("createdTime"));
								list.put("content", json.optString("content"));
								// The nested picList follows the same three-way rule as the
								// top-level lists: empty string, null, or a list of URL maps.
								if (json.isNull("picList")) {
									list.put("picList", "");
								} else {
									JSONArray picArray = json.optJSONArray("picList");
									ArrayList<HashMap<String, Object>> picLists = null;
									if (picArray != null && picArray.length() > 0) {
										picLists = new ArrayList<HashMap<String, Object>>();
										JSONObject picJson = null;
										for (int j = 0; j < picArray.length(); j++) {
											picJson = picArray.optJSONObject(j);
											HashMap<String, Object> picItem = new HashMap<String, Object>();
											picItem.put("bigPicUrl", picJson.optString("bigPicUrl"));//大图地址
											picItem.put("smallPicUrl", picJson.optString("smallPicUrl"));//小图地址
											picLists.add(picItem);
										}
									}
									list.put("picList", picLists);
								}
								lists.add(list);
							}
						}
						datas.put("communicateList", lists);
					}
					// Flow nodes mirror the communication list, with handlePicList as the nested
					// picture list under the same empty-string, null or list rule.
					if (data.isNull("flowNodeList"))
						datas.put("flowNodeList", "");
					else {
						lists = null;
						array = data.optJSONArray("flowNodeList");
						if (array != null && array.length() > 0) {
							lists = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < array.length(); i++) {
								HashMap<String, Object> list = new HashMap<String, Object>();
								JSONObject json = (JSONObject) array.get(i);
								list.put("complainPerson", json.optString("complainPerson"));
								list.put("updateTime", json.optString("updateTime"));
								list.put("handleDesc", json.optString("handleDesc"));
								if (json.isNull("handlePicList")) {
									list.put("handlePicList", "");
								} else {
									JSONArray picArray = json.optJSONArray("handlePicList");
									ArrayList<HashMap<String, Object>> picLists = null;
									if (picArray != null && picArray.length() > 0) {
										picLists = new ArrayList<HashMap<String, Object>>();
										JSONObject picJson = null;
										for (int j = 0; j < picArray.length(); j++) {
											picJson = picArray.optJSONObject(j);
											HashMap<String, Object> picItem = new HashMap<String, Object>();
											picItem.put("bigPicUrl", picJson.optString("bigPicUrl"));//大图地址
											picItem.put("smallPicUrl", picJson.optString("smallPicUrl"));//小图地址
											picLists.add(picItem);
										}
									}
									list.put("handlePicList", picLists);
								}
								lists.add(list);
							}
						}
						datas.put("flowNodeList", lists);
					}

					// The data map is attached only after every section has been read. A
					// JSONException part way through returns null rather than a partial map.
					map.put("data", datas);
				}

			}

			map.put("error", error);
			map.put("errorMessage", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null discards the partly built map, so callers must check for null before
			// reading error.
			return null;
		}

		return map;
	}

}
