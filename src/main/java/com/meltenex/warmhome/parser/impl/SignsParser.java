/*
 * Parses the pending-items summary into a total deal count and a list of counts per category. Only
 * a zero error code builds a map; otherwise, or on a JSONException, the result is null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*-----------------------------------------
 * 获取待办事宜-请求解析
 */
public class SignsParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject response) {
		Map<String, Object> rMap = null;
		
		try {
			int error = response.getInt("error");
			if(error == 0){
				rMap = new HashMap<String, Object>();
				
				// 对data数据的解析，存放集合
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				JSONObject json = null;
				
				// The list is stored before it is filled, and entries added below appear in the
				// result. "data" is an empty list when there are no child entries.
				rMap.put("data", list);// 待办信息存放集合
				
				// 获取data中的json对象
				json = response.getJSONObject("data");
				
				// An absent or null dealCount stores 0 and skips childDealInfo entirely, even if
				// it is present.
				if(json.isNull("dealCount")){
					rMap.put("dealCount", 0);
				}else{
					rMap.put("dealCount", json.getInt("dealCount"));
					
					if(!json.isNull("childDealInfo")){
						JSONArray sonJsonArray = json.getJSONArray("childDealInfo");
						for(int i = 0; i < sonJsonArray.length(); i++){
							// json is reused for each child entry, because data is no longer
							// needed once childDealInfo has been read.
							json = sonJsonArray.getJSONObject(i);
							HashMap<String, String> hMap = new HashMap<String, String>();
							
							hMap.put("childDealCode", json.getString("childDealCode"));
							hMap.put("childDealCount", json.getString("childDealCount"));
							
							list.add(hMap);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return rMap;
	}

}
