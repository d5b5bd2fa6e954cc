/*
 * Turns a month card response into a map that always holds "error" as a string and "errorMessage".
 * When error is 0 the map also holds plateNoTotal, parkType and "data", a list of
 * MonthCardListModel with one entry per element of plateNoList. A card's userList, when non-empty,
 * becomes a list of maps holding mobileNo and bindingType. Lookups use the opt methods, so absent
 * fields become defaults rather than exceptions.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.MonthCardListModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonthCardInfoParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = new HashMap<String, Object>();
		// A null json yields an empty map, not null.
		if (json != null) {
			// optInt returns 0 when error is absent, so a response without an error field is
			// treated as success.
			int error = json.optInt("error");
			String errorMessage = json.optString("errorMessage");
			// Stored as text: an error of 3 becomes "3".
			rMap.put("error", error + "");
			rMap.put("errorMessage", errorMessage);
			if (error == 0) {
				JSONObject data = json.optJSONObject("data");
				JSONArray plateNoList = data.optJSONArray("plateNoList");
				int plateNoTotal = data.optInt("plateNoTotal");
				String parkType = data.optString("parkType");
				ArrayList<MonthCardListModel> datalist = null;
				// plateNoTotal, not the array length, decides whether entries are read: a total of
				// 0 leaves "data" null even when plateNoList has elements. With a positive total,
				// every element of the array is read.
				if (plateNoTotal > 0) {
					datalist = new ArrayList<MonthCardListModel>();
					for (int i = 0; i < plateNoList.length(); i++) {
						// data is reused to hold the current plate entry, since the outer data's
						// fields have already been read.
						data = plateNoList.optJSONObject(i);
						MonthCardListModel monthCardListModel = new MonthCardListModel();
						monthCardListModel.setPlateNo(data.optString("plateNo"));
						monthCardListModel.setLockStatus(data
								.optString("lockStatus"));// 锁定状态
						monthCardListModel.setCardType(data
								.optString("cardType"));

						monthCardListModel.setIsInPark(data
								.optString("isInPark"));
						monthCardListModel.setBeginTime(data
								.optString("beginTime"));
						monthCardListModel.setEndTime(data.optString("endTime"));
						monthCardListModel
								.setAutoFlag(data.optString("autoFlag"));
						monthCardListModel.setParkId(data
								.optString("parkInfoId"));
						monthCardListModel.setParkId(data.optString("parkId"));
						monthCardListModel.setCardId(data.optString("cardId"));
						monthCardListModel.setIsOwner(data.optString("isOwner"));
						monthCardListModel.setOwnerMobile(data
								.optString("ownerMobile"));
						monthCardListModel.setCardTypeCode(data
								.optString("cardTypeCode"));

						// 解析绑定的用户列表
						JSONArray userList = data.optJSONArray("userList");
						// When userList is absent or empty, setUserList is never called on that
						// model.
						if (userList != null && userList.length() > 0) {
							ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
							for (int j = 0; j < userList.length(); j++) {
								data = userList.optJSONObject(j);
								HashMap<String, String> tempMap = new HashMap<String, String>();
								tempMap.put("mobileNo",
										data.optString("mobileNo"));
								tempMap.put("bindingType",
										data.optString("bindingType"));
								tempList.add(tempMap);
							}
							monthCardListModel.setUserList(tempList);
						}
						datalist.add(monthCardListModel);
					}
				}
				rMap.put("plateNoTotal", plateNoTotal);
				rMap.put("parkType", parkType);
				// null when plateNoTotal is 0 or less.
				rMap.put("data", datalist);
			}

		}

		return rMap;
	}
}
