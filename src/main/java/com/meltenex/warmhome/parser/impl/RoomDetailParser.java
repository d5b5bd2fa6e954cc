/*
 * Converts a room-detail response into a RoomDetailModel stored under "data". Only a zero error
 * code produces a map; any other code returns null, and the response's error message is not
 * copied. Each scalar field is copied as text, with absent or JSON-null values replaced by an
 * empty string, and the optional picture list becomes an array of PicModel. A JSONException at any
 * step, such as a missing data object or a picture entry without a required key, makes the method
 * return null.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.PicModel;
import com.meltenex.warmhome.model.RoomDetailModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*-----------------------------------------
 * 房间详情-请求解析
 */
public class RoomDetailParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject response) {
		Map<String, Object> map = null;

		try {
			int error;

			// getInt needs the error key; if it is absent the call throws and the result is null.
			error = response.getInt("error");
			if (error == 0) {
				// data must be a JSON object here, because getJSONObject throws otherwise, which
				// also yields null.
				JSONObject data = response.getJSONObject("data");
				map = new HashMap<String, Object>();
				RoomDetailModel roomDetailModel = new RoomDetailModel();

				// Every field below uses the same guard. isNull is true for a missing key and for
				// JSON null, and only then is the empty string used, so getString is reached only
				// for keys that hold a real value.
				if (data.isNull("communityName")) {
					roomDetailModel.setCommunityName("");
				} else {
					roomDetailModel.setCommunityName(data.getString("communityName"));
				}
				if (data.isNull("houseId")) {
					roomDetailModel.setHouseId("");
				} else {
					roomDetailModel.setHouseId(data.getString("houseId"));
				}
				if (data.isNull("houseName")) {
					roomDetailModel.setHouseName("");
				} else {
					roomDetailModel.setHouseName(data.getString("houseName"));
				}
				if (data.isNull("layoutRooms")) {
					roomDetailModel.setLayoutRooms("");
				} else {
					roomDetailModel.setLayoutRooms(data.getString("layoutRooms"));
				}
				if (data.isNull("layoutHalls")) {
					roomDetailModel.setLayoutHalls("");
				} else {
					roomDetailModel.setLayoutHalls(data.getString("layoutHalls"));
				}
				if (data.isNull("layoutToilets")) {
					roomDetailModel.setLayoutToilets("");
				} else {
					roomDetailModel.setLayoutToilets(data.getString("layoutToilets"));
				}
				// area, rentFee and the floor values are kept as text like every other field,
				// since each setter here takes a string.
				if (data.isNull("area")) {
					roomDetailModel.setArea("");
				} else {
					roomDetailModel.setArea(data.getString("area"));
				}
				if (data.isNull("rentFee")) {
					roomDetailModel.setRentFee("");
				} else {
					roomDetailModel.setRentFee(data.getString("rentFee"));
				}
				if (data.isNull("guarantyType")) {
					roomDetailModel.setGuarantyType("");
				} else {
					roomDetailModel.setGuarantyType(data.getString("guarantyType"));
				}
				if (data.isNull("guarantyValue")) {
					roomDetailModel.setGuarantyValue("");
				} else {
					roomDetailModel.setGuarantyValue(data.getString("guarantyValue"));
				}
				if (data.isNull("rentType")) {
					roomDetailModel.setRentType("");
				} else {
					roomDetailModel.setRentType(data.getString("rentType"));
				}
				if (data.isNull("createTime")) {
					roomDetailModel.setCreateTime("");
				} else {
					roomDetailModel.setCreateTime(data.getString("createTime"));
				}
				if (data.isNull("contactPerson")) {
					roomDetailModel.setContactPerson("");
				} else {
					roomDetailModel.setContactPerson(data.getString("contactPerson"));
				}
				if (data.isNull("contactPhone")) {
					roomDetailModel.setContactPhone("");
				} else {
					roomDetailModel.setContactPhone(data.getString("contactPhone"));
				}
				if (data.isNull("floor")) {
					roomDetailModel.setFloor("");
				} else {
					roomDetailModel.setFloor(data.getString("floor"));
				}
				if (data.isNull("totalFloor")) {
					roomDetailModel.setTotalFloor("");
				} else {
					roomDetailModel.setTotalFloor(data.getString("totalFloor"));
				}
				if (data.isNull("faceDirection")) {
					roomDetailModel.setFaceDirection("");
				} else {
					roomDetailModel.setFaceDirection(data.getString("faceDirection"));
				}
				if (data.isNull("faceDirectionValue")) {
					roomDetailModel.setFaceDirectionValue("");
				} else {
					roomDetailModel.setFaceDirectionValue(data.getString("faceDirectionValue"));
				}
				if (data.isNull("decorationType")) {
					roomDetailModel.setDecorationType("");
				} else {
					roomDetailModel.setDecorationType(data.getString("decorationType"));
				}
				if (data.isNull("decorationValue")) {
					roomDetailModel.setDecorationValue("");
				} else {
					roomDetailModel.setDecorationValue(data.getString("decorationValue"));
				}
				if (data.isNull("houseType")) {
					roomDetailModel.setHouseType("");
				} else {
					roomDetailModel.setHouseType(data.getString("houseType"));
				}
				if (data.isNull("houseValue")) {
					roomDetailModel.setHouseValue("");
				} else {
					roomDetailModel.setHouseValue(data.getString("houseValue"));
				}
				if (data.isNull("electricIds")) {
					roomDetailModel.setElectricIds("");
				} else {
					roomDetailModel.setElectricIds(data.getString("electricIds"));
				}
				if (data.isNull("electricIdNames")) {
					roomDetailModel.setElectricIdNames("");
				} else {
					roomDetailModel.setElectricIdNames(data.getString("electricIdNames"));
				}
				if (data.isNull("remark")) {
					roomDetailModel.setRemark("");
				} else {
					roomDetailModel.setRemark(data.getString("remark"));
				}
				if (data.isNull("coRentDesc")) {
					roomDetailModel.setCoRentDesc("");
				} else {
					roomDetailModel.setCoRentDesc(data.getString("coRentDesc"));
				}
				if (data.isNull("coRentSex")) {
					roomDetailModel.setCoRentSex("");
				} else {
					roomDetailModel.setCoRentSex(data.getString("coRentSex"));
				}
				if (data.isNull("traceUserPhone")) {
					roomDetailModel.setTraceUserPhone("");
				} else {
					roomDetailModel.setTraceUserPhone(data.getString("traceUserPhone"));
				}
				if (data.isNull("traceUserName")) {
					roomDetailModel.setTraceUserName("");
				} else {
					roomDetailModel.setTraceUserName(data.getString("traceUserName"));
				}
				if (data.isNull("statusCode")) {
					roomDetailModel.setStatusCode("");
				} else {
					roomDetailModel.setStatusCode(data.getString("statusCode"));
				}
				if (data.isNull("statusDesc")) {
					roomDetailModel.setStatusDesc("");
				} else {
					roomDetailModel.setStatusDesc(data.getString("statusDesc"));
				}
				if (data.isNull("commissionContent")) {
					roomDetailModel.setCommissionContent("");
				} else {
					roomDetailModel.setCommissionContent(data.getString("commissionContent"));
				}
				
				// Without picList the model's picture array is never set, so callers get whatever
				// the model holds by default.
				if (!data.isNull("picList")) {
					JSONArray picJSONArray = data.getJSONArray("picList");
					// The array is sized to the JSON length, so an empty picList gives a
					// zero-length array rather than null. Index i in the JSON fills index i in the
					// array.
					int picsize = picJSONArray.length();
					PicModel[] picModels = new PicModel[picsize];
					for (int i = 0; i < picsize; i++) {
						PicModel picModel = new PicModel();
						// Each picture must have bigPicUrl, smallPicUrl and id. If any is missing,
						// getString throws and the whole room detail is discarded, not just that
						// picture.
						picModel.setBigPicUrl(picJSONArray.getJSONObject(i).getString("bigPicUrl"));
						picModel.setSmallPicUrl(picJSONArray.getJSONObject(i).getString("smallPicUrl"));
						picModel.setId(picJSONArray.getJSONObject(i).getString("id"));
						picModels[i] = picModel;
					}
					roomDetailModel.setPicModels(picModels);
				}
				
				// The model is stored only after every field and picture has been read, so a
				// caller never gets a half-filled model.
				map.put("data", roomDetailModel);

			}

		} catch (JSONException e) {
			// Null is returned here, the same result as a non-zero error code, so the result alone
			// does not tell the two apart.
			e.printStackTrace();

			return null;
		}

		return map;
	}

}
