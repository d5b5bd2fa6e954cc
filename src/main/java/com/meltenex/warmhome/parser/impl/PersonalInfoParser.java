/*
 * Builds a UserModel from a personal-info reply and returns it under the map key "data". Each
 * field that is missing or null gets a default: an empty string for text fields, 0 for birthday
 * and "03" for sex. A nonzero error or any JSONException returns null instead of a map.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * (个人信息查询)返回数据解析
 * 
 * @ClassName: PersonalInfoParser
 * 
 */
public class PersonalInfoParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rMap = null;
		try {
			int error = json.getInt("error");
			if (error == 0) {
				UserModel userModel = new UserModel();
				rMap = new HashMap<String, Object>();
				JSONObject data = json.getJSONObject("data");

				if (data.isNull("personalMark")) {
					userModel.setPersonalMark("");
				} else {
					userModel.setPersonalMark(data.getString("personalMark"));
				}
				if (data.isNull("nickName")) {
					userModel.setNickName("");
				} else {
					userModel.setNickName(data.getString("nickName"));
				}
				if (data.isNull("mobileNo")) {
					userModel.setMobileNo("");
				} else {
					userModel.setMobileNo(data.getString("mobileNo"));
				}
				if (data.isNull("name")) {
					// The JSON key "name" is stored as the model's userName.
					userModel.setUserName("");
				} else {
					userModel.setUserName(data.getString("name"));
				}
				if (data.isNull("email")) {
					userModel.setEmail("");
				} else {
					userModel.setEmail(data.getString("email"));
				}
				// The || short-circuits, so getString is called only when the value is present. A
				// birthday that WarmhomeUtils.isStringRule rejects is treated like a missing one
				// and stored as 0. Otherwise birthday2long converts the string to a long.
				if (data.isNull("birthday") || !WarmhomeUtils.isStringRule(data.getString("birthday"))) {
					userModel.setBirthday(0);
				} else {
					userModel.setBirthday(WarmhomeUtils.birthday2long(data.getString("birthday")));
				}
				if (data.isNull("sex")) {
					// A missing sex is stored as the code "03" rather than an empty string.
					userModel.setSex("03");
				} else {
					userModel.setSex(data.getString("sex"));
				}
				if (data.isNull("favorite")) {
					userModel.setFavorite("");
				} else {
					userModel.setFavorite(data.getString("favorite"));
				}

				if (data.isNull("emSmallPicUrl")) {
					userModel.setEmSmallPicUrl("");
				} else {
					userModel.setEmSmallPicUrl(data.getString("emSmallPicUrl"));
				}
				if (data.isNull("emBigPicUrl")) {
					userModel.setEmBigPicUrl("");
				} else {
					userModel.setEmBigPicUrl(data.getString("emBigPicUrl"));
				}
				rMap.put("data", userModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}
}
