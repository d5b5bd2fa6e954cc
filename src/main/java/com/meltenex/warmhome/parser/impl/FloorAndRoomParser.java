/*
 * Parses building, floor or room lists whose source key names depend on setType. Type 0 reads
 * "name" and "departName", and type 1 reads "propertyName" and "unitName". Both are written out
 * under the fixed keys "name" and "departName", next to "id". setType has to be called before
 * parser, or the key fields are still null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：楼栋楼层解析器
 */
public class FloorAndRoomParser implements MyParser {
    /**
     * 楼栋楼层和房间的名称属性
     */
    private String name;
    /**
     * 楼栋楼层和房间的父级名称属性
     */
    private String departName;
    
    /**
     * 楼栋楼层和房间的ID属性
     */
    private String id="id";
    /**
     * 设置楼栋还是房间
     * 0：楼栋或者楼层   1：房间
     */
    public void setType(int type){
    	
    	// Any other type leaves name and departName unchanged from the previous call.
    	switch (type) {
		case 0://楼栋或者楼层
			this.name="name";
			this.departName="departName";
			break;
		case 1://房间
			this.name="propertyName";
			this.departName="unitName";
			break;
		default:
			break;
		}
    }
	@SuppressWarnings("null")
	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				JSONObject data = json.getJSONObject("data");
				int matchTotal = data.getInt("matchTotal");
				rMap = new HashMap<String, Object>();
				// dataList2 stays null when matchTotal is 0 or less.
				List<HashMap<String, String>> dataList2=null;
				if(matchTotal>0){
					dataList2=new ArrayList<HashMap<String, String>>();
					JSONArray dataList = data.getJSONArray("matchList");
					for(int i=0;i<dataList.length();i++){
						HashMap<String, String> tempMap=new HashMap<String, String>();
						data = dataList.getJSONObject(i);
						// The id is read as an int and stored as text, for example 12 becomes
						// "12".
						tempMap.put("id", data.getInt(id)+"");
						// The output key is fixed, so callers get the same map shape for buildings
						// and rooms.
						tempMap.put("name", data.getString(name));
						tempMap.put("departName", data.getString(departName));
						dataList2.add(tempMap);
					}
					
				}
				rMap.put("matchTotal", matchTotal);
				rMap.put("data", dataList2);
				

			}
						
		} catch (JSONException e) {
			rMap = null;
			e.printStackTrace();
		}
		return rMap;
	}

}
