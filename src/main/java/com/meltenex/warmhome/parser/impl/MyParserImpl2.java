/*
 * Like MyParserImpl, but it reads the error envelope first. The map always holds errorMessage and
 * error. Only when error is 0 is the "data" object converted with Gson into the type given at
 * construction and stored under "data".
 */
package com.meltenex.warmhome.parser.impl;

import com.google.gson.Gson;
import com.meltenex.warmhome.parser.MyParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公共解析类 传入json，type （即实体类）<br>
 * 通过fromJson方法自动解析
 */
public class MyParserImpl2 implements MyParser {

	// 指定的类型
	private Type type;

	public MyParserImpl2(Type type) {
		this.type = type;
	}

	@Override
	public Map<String, Object> parser(JSONObject json) {

		Map<String, Object> rMap = new HashMap<String, Object>();
		rMap.put("errorMessage", json.optString("errorMessage"));
		// The default of 1 makes a missing error count as failure, unlike the parsers that use
		// optInt with its default of 0.
		int error = json.optInt("error", 1);
		rMap.put("error", error);
		// On any non-zero error the map has no "data" key.
		if (error == 0) {
			JSONObject data = json.optJSONObject("data");
			Gson gson = new Gson();
			rMap.put("data", gson.fromJson(data.toString(), type));
		}

		return rMap;
	}
}
