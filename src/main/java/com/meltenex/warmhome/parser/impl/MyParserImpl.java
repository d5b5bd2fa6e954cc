/*
 * Converts the whole JSON object with Gson into the type given at construction and stores the
 * result under "data". The JSON is written to text and parsed again by Gson. No error field is
 * checked, so an error response is mapped like any other.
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
public class MyParserImpl implements MyParser {

	// 指定的类型
	private Type type;

	public MyParserImpl(Type type) {
		this.type = type;
	}

	@Override
	public Map<String, Object> parser(JSONObject json) {

		Map<String, Object> rMap = new HashMap<String, Object>();
		// A new Gson instance is built on each call; nothing is shared between calls.
		Gson gson = new Gson();
		rMap.put("data", gson.fromJson(json.toString(), type));
		return rMap;
	}
}
