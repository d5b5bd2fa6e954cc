/*
 * Serialises any object or list to a JSON string with a new default Gson instance.
 */
package com.meltenex.warmhome.common.util;

import com.google.gson.Gson;

/**
 * JSON转换
 */
public class JSONHelper {

	/**
	 * 对象(或列表)转JSON字符串
	 */
	public static String toJSON(Object obj) {
		return new Gson().toJson(obj);
	}
}
