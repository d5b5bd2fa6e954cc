/*
 * Turns a login response into a result map and a filled UserModel. The top-level "error" must be 0
 * for any map to be built. "loginResult" from "data" is then stored. When it is 0, the token, the
 * user profile, the current community and the door access list are copied, mostly with
 * empty-string defaults for missing fields; otherwise only "loginDescript" is added. Besides the
 * returned map, it writes the shared static WarmhomeContants.isPushAble when the profile has a
 * non-null "canPush". Any JSONException gives null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        Map<String, Object> rMap = null;
        try {
            // getInt throws when "error" is missing or not numeric, which gives null; any nonzero
            // value also returns null, because rMap is never created.
            int error = json.getInt("error");
            if( error == 0){
                rMap = new HashMap<String, Object>();
                // The model is created up front and always put under "registerUserInfo", so after
                // a failed login the caller gets a model with none of these fields set.
                UserModel userModel = new UserModel();
                JSONObject data = json.getJSONObject("data");
                rMap.put("loginResult", data.getInt("loginResult"));
                // getInt throws here if "loginResult" is missing, and only the value 0 leads to
                // reading the token and profile.
                if(data.getInt("loginResult") == 0){
                    rMap.put("token", data.getString("token"));
                    JSONObject registerUserInfo = data.getJSONObject("registerUserInfo");

                    // fall back to a fixed default birthday when missing or malformed
                    if (registerUserInfo.isNull("birthday")) {
                        userModel.setBirthday(568310400000L);
                    } else {
                        // Only strings that isStringRule accepts reach birthday2long.
                        if (WarmhomeUtils.isStringRule(registerUserInfo.getString("birthday"))) {
                            userModel.setBirthday(WarmhomeUtils.birthday2long((registerUserInfo.getString("birthday"))));
                        } else {
                            userModel.setBirthday(568310400000L);
                        }
                    }

                    if (registerUserInfo.isNull("userAccount")) {
                        userModel.setLoginName("");
                    } else {
                        userModel.setLoginName(registerUserInfo.getString("userAccount"));
                    }
                    if (registerUserInfo.isNull("favorite")) {
                        userModel.setFavorite("");
                    } else {
                        userModel.setFavorite(registerUserInfo.getString("favorite"));
                    }
                    // isNull is checked first so getString only runs on a non-null value; a null
                    // or empty time becomes the current time in milliseconds.
                    if (registerUserInfo.isNull("lastLoginTime") || WarmhomeUtils.isEmpty(registerUserInfo.getString("lastLoginTime"))) {
                        userModel.setLastLoginTime(new Date().getTime());
                    } else {
                        userModel.setLastLoginTime(WarmhomeUtils.date2long(registerUserInfo.getString("lastLoginTime")));
                    }
                    if (registerUserInfo.isNull("nickname")) {
                        userModel.setNickName("");
                    } else {
                        userModel.setNickName(registerUserInfo.getString("nickname"));
                    }
                    if (registerUserInfo.isNull("personalMark")) {
                        userModel.setPersonalMark("");
                    } else {
                        userModel.setPersonalMark(registerUserInfo.getString("personalMark"));
                    }
                    if (registerUserInfo.isNull("sex")) {
                        // sex defaults to "0" rather than to an empty string like the other text
                        // fields.
                        userModel.setSex("0");
                    } else {
                        userModel.setSex(registerUserInfo.getString("sex"));
                    }
                    if (registerUserInfo.isNull("username")) {
                        userModel.setUserName("");
                    } else {
                        userModel.setUserName(registerUserInfo.getString("username"));
                    }
                    if(registerUserInfo.isNull("passwd")){
                        userModel.setPasswd("");
                    }else{
                        userModel.setPasswd(registerUserInfo.getString("passwd"));
                    }

                    if (!registerUserInfo.isNull("canPush")) {
                        // This is shared static state: it keeps its earlier value when "canPush"
                        // is null or absent, so a previous login's setting can carry over.
                        WarmhomeContants.isPushAble = registerUserInfo.getString("canPush");
                    }

                    // optString gives an empty string when "isOpenDoor" is absent.
                    userModel.setIsOpenDoor(registerUserInfo.optString("isOpenDoor"));

                    // When "currCommunityInfo" is absent, the model's community fields are not set
                    // at all, unlike the empty-string defaults used inside this block.
                    if (!data.isNull("currCommunityInfo")) {
                        JSONObject currCommunityInfo = data.getJSONObject("currCommunityInfo");
                        if (currCommunityInfo.isNull("communityId")){
                            userModel.setCommunityId("");
                        } else {
                            userModel.setCommunityId(currCommunityInfo.getString("communityId"));
                        }
                        if (currCommunityInfo.isNull("communityName")){
                            userModel.setCommunityName("");
                        } else {
                            userModel.setCommunityName(currCommunityInfo.getString("communityName"));
                        }
                        if (currCommunityInfo.isNull("checkType")) {
                            userModel.setCheckType("");
                        } else {
                            userModel.setCheckType(currCommunityInfo.getString("checkType"));
                        }
                        if (currCommunityInfo.isNull("checkTypeDesc")){
                            userModel.setCheckTypeDesc("");
                        }else{
                            userModel.setCheckTypeDesc(currCommunityInfo.getString("checkTypeDesc"));
                        }
                    }

                    // When "accessControlInfo" is absent, neither the access list nor
                    // accessTermEnd is set on the model.
                    if(!data.isNull("accessControlInfo")){

                        JSONObject accessControlInfo = data.getJSONObject("accessControlInfo");

                        if(!accessControlInfo.isNull("accessList")){

                            // each entry's fields are joined with ';', entries with ','
                            String accessControlList = "";
                            // For two entries the loop builds
                            // "d1;n1;3;t1;1;s1;e1,d2;n2;0;t2;0;s2;e2," and the final character,
                            // the trailing comma, is then cut off.
                            JSONArray accessList = accessControlInfo.getJSONArray("accessList");
                             for (int i = 0; i < accessList.length(); i++){
                                    JSONObject accessInfo = accessList.getJSONObject(i);
                                    // deviceId and accessName are required: a missing one throws
                                    // and the whole login result becomes null, while the other
                                    // fields fall back to 0 or empty text.
                                    accessControlList += accessInfo.getString("deviceId") + ";" ;
                                    accessControlList += accessInfo.getString("accessName") + ";" ;
                                    accessControlList += accessInfo.optInt("threshold") + ";" ;
                                    accessControlList += accessInfo.optString("deviceType")+ ";" ;
                                    accessControlList += accessInfo.optString("isCheckTime")+ ";" ;
                                    accessControlList += accessInfo.optString("startTime")+ ";" ;
                                    accessControlList += accessInfo.optString("endTime")+ ",";
                             }
                            // An empty array leaves the string empty, so the length check avoids
                            // substring(0, -1); otherwise it drops the trailing comma.
                            userModel.setAccessControlList(accessControlList.length()>0?accessControlList.substring(0,accessControlList.length()-1):"");
                        } else {
                            userModel.setAccessControlList("");
                        }

                        if(accessControlInfo.isNull("accessTermEnd")){
                            userModel.setAccessTermEnd("");
                        } else {
                            userModel.setAccessTermEnd(accessControlInfo.getString("accessTermEnd"));
                        }

                    }
                }else{
                    // getString throws if "loginDescript" is missing, which turns the failed-login
                    // result into null.
                    rMap.put("loginDescript", data.getString("loginDescript"));
                }
                rMap.put("registerUserInfo", userModel);
            }
        } catch (JSONException e) {
            rMap = null;
            e.printStackTrace();
        }
        return rMap;
    }
}
