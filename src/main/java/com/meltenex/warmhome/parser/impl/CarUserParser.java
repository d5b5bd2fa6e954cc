/*
 * Turns "accountList" into a list of account records, each with mobile number, binding type, card
 * id and binding id. It also returns "accountTotal". The map exists only for error code 0, and any
 * missing required field makes the result null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarUserParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if(error == 0)
			{
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				JSONArray accountList = data.getJSONArray("accountList");
				// Both "accountList" and "accountTotal" are required, even when the total is 0.
				int accountTotal = data.getInt("accountTotal");
				ArrayList<HashMap<String, String>> list = null;
				// A total of 0 or less leaves "data" null, whatever the array holds; otherwise
				// every array element is read.
				if(accountTotal > 0)
				{
					list = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < accountList.length(); i++)
					{
						// data is overwritten with each account element, so the outer object is no
						// longer reachable.
						data = accountList.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("mobileNo", data.getString("mobileNo"));
						tempMap.put("bindingType", data.getString("bindingType"));
						tempMap.put("cardId", data.getString("cardId"));
						tempMap.put("bindingId", data.getString("bindingId"));
						list.add(tempMap);
					}
				}
				rMap.put("accountTotal", accountTotal);
				rMap.put("data", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
