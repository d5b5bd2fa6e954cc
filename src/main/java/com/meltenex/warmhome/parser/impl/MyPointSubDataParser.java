/*
 * Reads the point summary from data when error is 0. It returns points when present, and
 * recordDesc, tomorrowRecordDesc and isRecord, each with a default. A non-zero error or a
 * JSONException returns null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分列表子数据解析<br>
 */

public class MyPointSubDataParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");
				// points is the only key with no default: when it is absent or null, the map has
				// no points entry.
				if (!data.isNull("points")) {
					rMap.put("points", data.getString("points"));
				}

				if (!data.isNull("recordDesc")) {
					rMap.put("recordDesc", data.getString("recordDesc"));
				} else {
					rMap.put("recordDesc", "");
				}

				if (!data.isNull("tomorrowRecordDesc")) {
					rMap.put("tomorrowRecordDesc",
							data.getString("tomorrowRecordDesc"));
				} else {
					rMap.put("tomorrowRecordDesc", "");
				}

				if (!data.isNull("isRecord")) {
					rMap.put("isRecord", data.getString("isRecord"));// N/Y
				} else {
					// An absent isRecord defaults to "Y".
					rMap.put("isRecord", "Y");
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

}
