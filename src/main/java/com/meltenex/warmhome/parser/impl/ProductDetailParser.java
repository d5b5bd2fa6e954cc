/*
 * Parses a product detail reply, which uses a "code"/"msg" envelope instead of the "error"/"data"
 * envelope. Only the code "001" adds "data", a string map of fifteen sku fields. Each sku field
 * defaults to an empty string when missing or null. The map is created up front, so a reply whose
 * code is not "001" still comes back as a map holding only code and msg. Callers tell success
 * apart by the code or by whether "data" is present. Any JSONException, such as a missing code,
 * msg or, on success, sku, returns null instead.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 商品详情解析类
 * 
 * @ClassName: ProductDetailParser
 * 
 */
public class ProductDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		// Unlike the other parsers here, the map is created before the try block. This lets
		// non-success replies still return code and msg. The catch block nulls it again on a parse
		// failure.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> productInfo = null;
		try {			
			// Both code and msg are read before the check, so a reply lacking either fails
			// entirely even when the code is not "001".
			String code=json.getString("code");
			String msg=json.getString("msg");
			// With the literal first, equals is called on a constant, and only the exact string
			// "001" counts as success.
			if ("001".equals(code)) {
				JSONObject sku = json.getJSONObject("sku");
				if (sku!=null) {
                    productInfo = new HashMap<String, String>();
                    // Every sku field follows the same pattern, so productInfo always has all
                    // fifteen keys and never holds a null value.
                    if(sku.isNull("name")){
                    	productInfo.put("name", "");
                    } else {
                    	productInfo.put("name", sku.getString("name"));
                    }
                    if(sku.isNull("spec")){
                    	productInfo.put("spec", "");
                    } else {
                    	productInfo.put("spec", sku.getString("spec"));
                    }
                    if(sku.isNull("deliveryMinute")){
                    	productInfo.put("deliveryMinute", "");
                    } else {
                    	productInfo.put("deliveryMinute", sku.getString("deliveryMinute"));
                    }
                    if(sku.isNull("preSaleDay")){
                    	productInfo.put("preSaleDay", "");
                    } else {
                    	productInfo.put("preSaleDay", sku.getString("preSaleDay"));
                    }
                    if(sku.isNull("pic")){
                    	productInfo.put("pic", "");
                    } else {
                    	productInfo.put("pic", sku.getString("pic"));
                    }
                    // imgs is kept as one string value and is not split into separate images here.
                    if(sku.isNull("imgs")){
                    	productInfo.put("imgs", "");
                    } else {
                    	productInfo.put("imgs", sku.getString("imgs"));
                    }
                    if(sku.isNull("stock")){
                    	productInfo.put("stock", "");
                    } else {
                    	// Stock, limits, sales and prices are kept as strings, so callers must
                    	// convert them before doing arithmetic.
                    	productInfo.put("stock", sku.getString("stock"));
                    }
                    if(sku.isNull("dayLimit")){
                    	productInfo.put("dayLimit", "");
                    } else {
                    	productInfo.put("dayLimit", sku.getString("dayLimit"));
                    }
                    if(sku.isNull("orderLimit")){
                    	productInfo.put("orderLimit", "");
                    } else {
                    	productInfo.put("orderLimit", sku.getString("orderLimit"));
                    }
                    if(sku.isNull("stockStatus")){
                    	productInfo.put("stockStatus", "");
                    } else {
                    	productInfo.put("stockStatus", sku.getString("stockStatus"));
                    }
                    if(sku.isNull("shelved")){
                    	productInfo.put("shelved", "");
                    } else {
                    	productInfo.put("shelved", sku.getString("shelved"));
                    }
                    if(sku.isNull("activityStatus")){
                    	productInfo.put("activityStatus", "");
                    } else {
                    	productInfo.put("activityStatus", sku.getString("activityStatus"));
                    }
                    if(sku.isNull("sales")){
                    	productInfo.put("sales", "");
                    } else {
                    	productInfo.put("sales", sku.getString("sales"));
                    }
                    if(sku.isNull("origPrice")){
                    	productInfo.put("origPrice", "");
                    } else {
                    	productInfo.put("origPrice", sku.getString("origPrice"));
                    }
                    if(sku.isNull("salePrice")){
                    	productInfo.put("salePrice", "");
                    } else {
                    	productInfo.put("salePrice", sku.getString("salePrice"));
                    }
                }
				// "data" is added only when productInfo was built, so its absence means the sku
				// was not parsed.
				if(productInfo!=null){
					map.put("data", productInfo);
				}
			}
			// code and msg are put after the success branch, so they are present for every code,
			// not just "001".
			map.put("code", code);
			map.put("msg", msg);			
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
}
