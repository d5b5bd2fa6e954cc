/*
 * Flattens a dictionary tree up to four levels deep into one list of DicModel entries. Each entry
 * keeps its own code and value and the code of its parent. Top-level entries get parent "0", and
 * entries are added parent first, depth first. For example, A with child B, which has child C,
 * yields A(parent 0), B(parent A), C(parent B). The tree is read only when "isNew" is 1, and
 * "isNew" and "versionNo" are always returned alongside the list.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.DicModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：字典列表解析
 *
 */
public class DicListParser implements MyParser {
	public DicListParser(){
	}
	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if(error==0){
				JSONObject data = json.getJSONObject("data");
				// If "isNew" or "versionNo" cannot be read, the JSONException handler makes the
				// whole result null.
				int isNew = data.getInt("isNew");
				int version = data.getInt("versionNo");
				rMap= new HashMap<String, Object>();
				// The list stays null when isNew is not 1, so "dicList" is null then.
				List<DicModel> dicModelList=null;
				if(isNew==1){
					JSONArray dataArray1 = data.getJSONArray("newDataList");
					dicModelList=new ArrayList<DicModel>();
					DicModel dicModel=new DicModel();
					for(int i=0;i<dataArray1.length();i++){
						JSONObject data1 = dataArray1.getJSONObject(i);
						dicModel=new DicModel();
						dicModel.setCode(data1.getString("code"));
						dicModel.setParentCode("0");
						dicModel.setValue(data1.getString("value"));
						dicModelList.add(dicModel);
						// "childList" is optional at each level; when it is absent or JSON null,
						// the entry is a leaf.
						if(!data1.isNull("childList")){
							JSONArray dataArray2 = data1.getJSONArray("childList");
							// The parent code is taken once per entry and shared by all of its
							// children.
							String parentCode=data1.getString("code");
							for(int j=0;j<dataArray2.length();j++){
								JSONObject data2 = dataArray2.getJSONObject(j);
								dicModel=new DicModel();
								dicModel.setCode(data2.getString("code"));
								dicModel.setParentCode(parentCode);
								dicModel.setValue(data2.getString("value"));
								dicModelList.add(dicModel);
								if(!data2.isNull("childList")){
									JSONArray dataArray3 = data2.getJSONArray("childList");
									String parentCode2=data2.getString("code");
									for(int k=0;k<dataArray3.length();k++){
										JSONObject data3 = dataArray3.getJSONObject(k);
										dicModel=new DicModel();
										dicModel.setCode(data3.getString("code"));
										dicModel.setParentCode(parentCode2);
										dicModel.setValue(data3.getString("value"));
										dicModelList.add(dicModel);
										// This is the deepest level read; any "childList" below
										// the fourth level is ignored.
										if(!data3.isNull("childList")){
											JSONArray dataArray4 = data3.getJSONArray("childList");
											String parentCode3=data3.getString("code");
											for(int g=0;g<dataArray4.length();g++){
												JSONObject data4 = dataArray4.getJSONObject(g);
												dicModel=new DicModel();
												dicModel.setCode(data4.getString("code"));
												dicModel.setParentCode(parentCode3);
												dicModel.setValue(data4.getString("value"));
												dicModelList.add(dicModel);
											}
										}
									}
								}
							}
						}
					}
				}
				// The same map always carries the list, the isNew flag and the version number
				// together.
				rMap.put("dicList", dicModelList);
				rMap.put("isNew", isNew);
				
				rMap.put("versionNo", version);
			}
        } catch (JSONException e) {
            rMap = null;
            e.printStackTrace();
        }
		return rMap;
	}

}
