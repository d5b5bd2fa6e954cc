/*
 * Contract for turning one JSON object into a map keyed by strings.
 */
package com.meltenex.warmhome.parser;

import java.util.Map;

import org.json.JSONObject;

public interface MyParser {
    /**
     * @description: 此方法只要是将json数据解析成Object对象的值等操作
     */
    public Map<String, Object> parser(JSONObject json);
}
