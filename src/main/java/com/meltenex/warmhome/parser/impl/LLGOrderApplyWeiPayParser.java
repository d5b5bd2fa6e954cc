/*
 * Reads an order payment reply into "code" and "msg". When the code is "001", it gathers seven
 * top-level signing fields ("appid", "partnerid", "prepayid", "package", "noncestr", "timestamp"
 * and "sign") into a nested string map under "dataMap". The key names are kept exactly as in the
 * reply. The method returns null when "code" is absent or "msg" is missing.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：乐乐购-订单详情申请微信支付解析类
 */
public class LLGOrderApplyWeiPayParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			String code = null;
			if (!json.isNull("code")) {
				code = json.getString("code");
				rMap = new HashMap<String, Object>();
				rMap.put("code", code);
				rMap.put("msg", json.getString("msg"));
				
				if ("001".equals(code)) {
					// dataMap exists only for code "001"; for other codes the result has no
					// "dataMap" key.
					HashMap<String, String> dataMap = new HashMap<String, String>();
					// Each field is added only when present and not JSON null, so dataMap can be
					// partial or empty, and callers must check every key.
					if (!json.isNull("appid")) {
						dataMap.put("appid", json.getString("appid"));
					}
					if (!json.isNull("partnerid")) {
						dataMap.put("partnerid", json.getString("partnerid"));
					}
					if (!json.isNull("prepayid")) {
						dataMap.put("prepayid", json.getString("prepayid"));
					}
					if (!json.isNull("package")) {
						dataMap.put("package", json.getString("package"));
					}
					if (!json.isNull("noncestr")) {
						dataMap.put("noncestr", json.getString("noncestr"));
					}
					if (!json.isNull("timestamp")) {
						dataMap.put("timestamp", json.getString("timestamp"));
					}
					if (!json.isNull("sign")) {
						dataMap.put("sign", json.getString("sign"));
					}
					// The nested map is stored even when no field was present.
					rMap.put("dataMap", dataMap);
				}

			}

		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
