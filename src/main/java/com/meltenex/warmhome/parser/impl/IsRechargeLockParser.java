/*
 * Reads whether recharge-unlock and screen lock are allowed. It uses only opt accessors, so no
 * JSONException can arise here. It returns null unless "error" reads as "0", returns an empty map
 * when "data" is absent, and otherwise returns "canLock" and "canPay" as strings.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 是否可充值开锁以及是否可以锁屏
 * 
 */
public class IsRechargeLockParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		// optString gives "" for a missing key, so a reply without "error" yields null.
		if(json.optString("error").equals("0")){
		    rMap = new HashMap<String, Object>();
		    JSONObject data = json.optJSONObject("data");
		    
		    if(data == null){
		    	return rMap;
		    }
		    
		    rMap.put("canLock", data.optString("canLock"));//0为否，1为是
		    rMap.put("canPay", data.optString("canPay"));//0为否，1为是,表示是否支持在线支付
		}
		return rMap;
	}

}
