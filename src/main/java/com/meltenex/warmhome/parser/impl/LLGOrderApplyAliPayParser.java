/*
 * Reads an order payment reply in the same code and msg shape as FWCommonParser. When the code is
 * "001", it also copies "orderInfo", "payStatus" and "status" as strings, each only when present
 * and not JSON null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：乐乐购-订单详情阿里支付解析类
 */
public class LLGOrderApplyAliPayParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			String code = null;
			if (!json.isNull("code")) {
				code = json.getString("code");
				rMap = new HashMap<String, Object>();
				rMap.put("code", code);
				// "msg" is required even for failure codes; without it the result is null.
				rMap.put("msg", json.getString("msg"));
				
				// For any other code, only "code" and "msg" are returned.
				if ("001".equals(code)) {
					if (!json.isNull("orderInfo")) {
						rMap.put("orderInfo", json.getString("orderInfo"));
					}
					if (!json.isNull("payStatus")) {
						rMap.put("payStatus", json.getString("payStatus"));
					}
					if (!json.isNull("status")) {
						rMap.put("status", json.getString("status"));
					}
				}

			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
