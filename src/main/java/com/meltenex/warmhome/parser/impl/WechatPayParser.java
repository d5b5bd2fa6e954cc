/*
 * Unpacks a payment-order reply into a map that always carries "error" and "errorMessage", each an
 * empty string when absent. Only when error is "0" and data is an object does the map also get
 * "dataMap", holding the seven payment parameters, each defaulting to an empty string. All reads
 * use opt methods, so a missing key never throws here.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatPayParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String,Object> rMap = new HashMap<String, Object>();
		String error = json.optString("error");
		String errorMessage = json.optString("errorMessage");
		if(error.equals("0")){
			JSONObject dataJSON = json.optJSONObject("data");
			if(null != dataJSON){
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("appid", dataJSON.optString("appid"));
				dataMap.put("partnerid", dataJSON.optString("partnerid"));
				dataMap.put("prepayid", dataJSON.optString("prepayid"));
				dataMap.put("package", dataJSON.optString("package"));
				dataMap.put("noncestr", dataJSON.optString("noncestr"));
				dataMap.put("timestamp", dataJSON.optString("timestamp"));
				dataMap.put("sign", dataJSON.optString("sign"));
				rMap.put("dataMap", dataMap);
			}
		}
		rMap.put("error", error);
		rMap.put("errorMessage", errorMessage);
		return rMap;
	}

}
