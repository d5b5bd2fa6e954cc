package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.houseDetail;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the Me tab: personal info edits and the avatar upload, the caller's houses
 * ("houseChecks" rows: who lives in which house as owner "01", family "02" or tenant "03", with the
 * verification status "01"/"03" passed, "02" waiting, "04" refused), verifying a house against the
 * owners the property holds ("houseOwners"), the members of the caller's houses, points and daily
 * sign-in ("signins"), the message centre ("messages") and the app feedback ("feedbacks").
 */
public class MeApi {

	static final String P = AccountApi.P;
	static final String L = AccountApi.L;
	/** Points one daily sign-in earns. */
	static final int SIGNIN_POINTS = 5;

	public static void register(final StubServer s) {
		// one field of the caller's info; the app's names mapped on the stored ones
		s.on(P + "completeInfo/savePersonalInfo", req -> {
			JsonObject u = s.me(req);
			String[][] fields = { { "nickName", "nickname" }, { "name", "username" }, { "email", "email" },
					{ "favorite", "favorite" }, { "personalMark", "personalMark" }, { "sex", "sex" }, { "birthday", "birthday" } };
			for (String[] f : fields) {
				String value = req.get(f[0]);
				if (value == null) {
					continue;
				}
				if (f[0].equals("birthday")) {
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						format.setLenient(false);
						value = format.format(format.parse(value));
					} catch (ParseException e) {
						return ok(obj("updateResult", 1, "updateDescript", "Not a date: " + value));
					}
				}
				u.addProperty(f[1], value);
			}
			return ok(obj("updateResult", 0));
		});

		// a picture; fileType "1004" makes it the caller's avatar. It is then served as /img/upload<id>.jpg
		s.on(P + "appUpload/appUploadFile", req -> {
			JsonObject u = s.me(req);
			final byte[] file = req.files.get("file");
			if (file == null || file.length == 0) {
				return ok(obj("uploadResult", 1, "uploadDescript", "No file"));
			}
			String fileId = s.newId();
			s.uploads.put(fileId, file);
			String url = "/img/upload" + fileId + ".jpg";
			s.on(url, r -> file);
			if ("1004".equals(req.get("fileType"))) {
				u.addProperty("emSmallPicUrl", url);
				u.addProperty("emBigPicUrl", url);
			}
			return ok(obj("uploadResult", 0, "fileId", fileId));
		});

		// the default house among the caller's houses
		s.on(P + "completeInfo/defaultCheckedHouse", req -> {
			JsonObject u = s.me(req);
			JsonObject check = myCheck(s, u, req.get("checkId", ""));
			if (check == null) {
				return ok(obj("updateResult", 1, "updateDescript", "Not one of your houses"));
			}
			for (JsonObject c : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				c.addProperty("isDefault", c == check ? "Y" : "N");
			}
			return ok(obj("updateResult", 0));
		});

		// the caller leaves one of the houses
		s.on(P + "completeInfo/deleteAreadlyCheckedHouse", req -> {
			JsonObject check = myCheck(s, s.me(req), req.get("checkId", ""));
			if (check == null) {
				return ok(obj("deleteResult", 1, "deleteDescript", "Not one of your houses"));
			}
			s.list("houseChecks").remove(check);
			return ok(obj("deleteResult", 0));
		});

		// the property's phone numbers of a community
		s.on(P + "register/getServicePhone", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject p : rows(s, "servicePhones", "communityId", req.get("communityId", ""))) {
				list.add(obj("phoneName", str(p, "phoneName"), "phoneNo", str(p, "phoneNo"), "phoneDesc", str(p, "phoneDesc")));
			}
			return ok(obj("matchList", list));
		});

		// the ways a house can be verified (self-service, by the property's staff)
		s.on(P + "completeInfo/userCheckedTypeList", req -> {
			s.me(req);
			return obj("error", "0", "errorMessage", "", "data", obj("matchList", s.list("houseCheckStyles")));
		});

		// self-service: an owner's number must be the one the property holds for the house, family and
		// tenants give that number and wait for the owner's approval
		s.on(P + "completeInfo/userCheckedHouseAuto", req -> {
			JsonObject u = s.me(req);
			JsonObject house = s.find("houses", "id", req.get("houseId", ""));
			String checkedType = req.get("checkedType", "");
			String error = checkable(s, u, house, checkedType);
			if (error != null) {
				return ok(obj("createResult", 1, "createDescript", error));
			}
			boolean owner = "01".equals(checkedType);
			String ownerMobile = owner ? str(u, "mobileNo") : req.get("contactPhone", "");
			boolean registered = false;
			for (JsonObject o : rows(s, "houseOwners", "houseId", str(house, "id"))) {
				registered |= str(o, "mobileNo").equals(ownerMobile);
			}
			if (!registered) {
				return ok(obj("createResult", 1, "createDescript", owner
						? "Your number is not the owner's number the property holds for this house"
						: "This is not the owner's number of this house"));
			}
			JsonObject check = addCheck(s, u, house, checkedType, owner ? "03" : "02", "");
			if (owner) {
				if (str(house, "communityId").equals(str(u, "communityId"))) {
					u.addProperty("checkType", "01");
				}
			} else {
				s.list("messages").add(obj("messageId", str(check, "checkId"), "mobileNo", ownerMobile,
						"title", "Member request", "content", str(u, "mobileNo") + " asks to join " + houseDetail(s, house),
						"pushTime", now(), "messageType", "7", "flag", "N"));
			}
			return ok(obj("createResult", 0));
		});

		// by the property's staff: the request waits with the caller's description
		s.on(P + "completeInfo/userCheckedHouseHuman", req -> {
			JsonObject u = s.me(req);
			JsonObject house = s.find("houses", "id", req.get("houseId", ""));
			String error = checkable(s, u, house, req.get("checkedType", ""));
			if (error != null) {
				return ok(obj("createResult", 1, "createDescript", error));
			}
			addCheck(s, u, house, req.get("checkedType"), "02", req.get("applyDesc", ""));
			return ok(obj("createResult", 0));
		});

		// the houses the caller owns, each with everyone living there
		s.on(P + "completeInfo/findUserAccountList", req -> {
			JsonObject u = s.me(req);
			Map<String, JsonObject> byCommunity = new LinkedHashMap<String, JsonObject>();
			for (JsonObject mine : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				JsonObject house = s.find("houses", "id", str(mine, "houseId"));
				if (house == null || !"01".equals(str(mine, "checkType")) || !passed(mine)) {
					continue;
				}
				String cid = str(house, "communityId");
				if (!byCommunity.containsKey(cid)) {
					JsonObject community = s.find("communities", "id", cid);
					byCommunity.put(cid, obj("communityId", cid, "communityName", community == null ? "" : str(community, "name"),
							"dataList", new JsonArray()));
				}
				JsonArray members = new JsonArray();
				for (JsonObject c : rows(s, "houseChecks", "houseId", str(house, "id"))) {
					members.add(obj("userAccount", str(c, "mobileNo"), "checkType", str(c, "checkType"),
							"checkId", str(c, "checkId"), "certificateStatus", str(c, "certificateStatus")));
				}
				byCommunity.get(cid).getAsJsonArray("dataList").add(obj("houseId", str(house, "id"),
						"houseName", houseDetail(s, house), "matchList", members));
			}
			JsonArray communityList = new JsonArray();
			for (JsonObject c : byCommunity.values()) {
				communityList.add(c);
			}
			return ok(obj("communityList", communityList));
		});

		// the owner adds a family member or tenant, who needs no further approval
		s.on(P + "completeInfo/addUserAccount", req -> {
			JsonObject u = s.me(req);
			JsonObject house = s.find("houses", "id", req.get("houseId", ""));
			String mobile = req.get("newMobilNo", "");
			String checkedType = req.get("checkedType", "");
			if (house == null || !ownsHouse(s, u, str(house, "id"))) {
				return ok(obj("createResult", 1, "createDescript", "You are not the owner of this house"));
			}
			if (!mobile.matches("\\d{11}") || !("02".equals(checkedType) || "03".equals(checkedType))) {
				return ok(obj("createResult", 1, "createDescript", "Give an 11-digit number and family or tenant"));
			}
			for (JsonObject c : rows(s, "houseChecks", "houseId", str(house, "id"))) {
				if (str(c, "mobileNo").equals(mobile)) {
					return ok(obj("createResult", 1, "createDescript", "This number already lives here"));
				}
			}
			addCheck(s, obj("mobileNo", mobile), house, checkedType, "01", "");
			return ok(obj("createResult", 0));
		});

		// the owner removes someone from one of the owner's houses
		s.on(P + "completeInfo/deleteUserAccount", req -> {
			JsonObject check = memberCheck(s, s.me(req), req.get("checkId", ""));
			if (check == null) {
				return ok(obj("deleteResult", 1, "deleteDescript", "Not a member of your houses"));
			}
			s.list("houseChecks").remove(check);
			return ok(obj("deleteResult", 0));
		});

		// one request to join one of the owner's houses
		s.on(P + "completeInfo/viewCertificateUserCheckHouse", req -> {
			JsonObject check = memberCheck(s, s.me(req), req.get("checkId", ""));
			if (check == null) {
				return StubServer.fail("Not a request for your houses");
			}
			JsonObject house = s.find("houses", "id", str(check, "houseId"));
			return ok(obj("userAccount", str(check, "mobileNo"), "houseID", str(check, "houseId"),
					"houseName", houseDetail(s, house), "checkType", str(check, "checkType"), "applyDesc", str(check, "applyDesc")));
		});

		// the owner approves ("03") or refuses ("04") it
		s.on(P + "completeInfo/certificateUserCheckHouse", req -> {
			JsonObject check = memberCheck(s, s.me(req), req.get("checkId", ""));
			String status = req.get("certificateStatus", "");
			if (check == null || !("03".equals(status) || "04".equals(status))) {
				return ok(obj("updateResult", 1, "updateDescript", "Not a request for your houses"));
			}
			check.addProperty("certificateStatus", status);
			return ok(obj("updateResult", 0));
		});

		// the caller's sign-ins and point records, newest first, ten a page
		s.on(P + "point/signinRecordList", req -> {
			List<JsonObject> mine = rows(s, "signins", "mobileNo", str(s.me(req), "mobileNo"));
			Collections.sort(mine, (a, b) -> str(b, "signinTime").compareTo(str(a, "signinTime")));
			return ok(pageOf(mine, req.getInt("pageIndex", 1)));
		});

		// today's sign-in, once a day
		s.on(P + "point/signinRecordSave", req -> {
			JsonObject u = s.me(req);
			String today = now().substring(0, 10);
			for (JsonObject r : rows(s, "signins", "mobileNo", str(u, "mobileNo"))) {
				if (str(r, "signinTime").startsWith(today)) {
					return ok(obj("createResult", 1, "createDescript", "You have signed in today"));
				}
			}
			s.list("signins").add(obj("mobileNo", str(u, "mobileNo"), "recordDesc", "Daily sign-in",
					"signinTime", now(), "recordCount", "+" + SIGNIN_POINTS));
			u.addProperty("points", (u.has("points") ? u.get("points").getAsInt() : 0) + SIGNIN_POINTS);
			return ok(obj("createResult", 0));
		});

		// the points rules page
		s.on(P + "point/goViewSystemPointTips", req -> {
			s.me(req);
			return "<html><body><h3>Points rules</h3><p>Sign in once a day to earn " + SIGNIN_POINTS
					+ " points.</p></body></html>";
		});

		// the caller's messages, newest first, ten a page
		s.on(P + "message/findMessageList", req -> {
			List<JsonObject> mine = rows(s, "messages", "mobileNo", str(s.me(req), "mobileNo"));
			Collections.sort(mine, (a, b) -> str(b, "pushTime").compareTo(str(a, "pushTime")));
			return ok(pageOf(mine, req.getInt("pageIndex", 1)));
		});

		// the caller's feedback on the app
		s.on(L + "submitAppFeedback.json", req -> {
			JsonObject u = s.me(req);
			if (req.get("content", "").trim().isEmpty()) {
				return obj("code", "002", "msg", "Write your feedback first");
			}
			s.list("feedbacks").add(obj("communityCode", req.get("communityCode", ""), "mobile", str(u, "mobileNo"),
					"name", req.get("name", ""), "content", req.get("content"), "mobileModel", req.get("mobileModel", ""),
					"appVersion", req.get("appVersion", ""), "osVersion", req.get("osVersion", ""), "createTime", now(),
					"reply", "", "replyTime", ""));
			return obj("code", "001", "msg", "Thank you");
		});

		// the caller's feedback in the community, with the replies
		s.on(L + "queryAppFeedbacks.json", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : rows(s, "feedbacks", "mobile", str(s.me(req), "mobileNo"))) {
				if (str(f, "communityCode").equals(req.get("communityCode", ""))) {
					list.add(obj("content", str(f, "content"), "createTime", str(f, "createTime"), "reply", str(f, "reply"),
							"replyTime", str(f, "replyTime")));
				}
			}
			return obj("code", "001", "msg", "", "feedbacks", list);
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** {matchTotal, totalPage, matchList} of the rows' page pageIndex (from 1), ten a page. */
	static JsonObject pageOf(List<JsonObject> rows, int pageIndex) {
		JsonArray all = new JsonArray();
		for (JsonObject r : rows) {
			JsonObject o = r.deepCopy();
			o.remove("mobileNo");
			all.add(o);
		}
		return HomeApi.paged(all, pageIndex);
	}

	static boolean passed(JsonObject check) {
		return "01".equals(str(check, "certificateStatus")) || "03".equals(str(check, "certificateStatus"));
	}

	/** The caller's own row of the check, or null. */
	static JsonObject myCheck(StubServer s, JsonObject u, String checkId) {
		JsonObject check = s.find("houseChecks", "checkId", checkId);
		return check != null && str(check, "mobileNo").equals(str(u, "mobileNo")) ? check : null;
	}

	static boolean ownsHouse(StubServer s, JsonObject u, String houseId) {
		for (JsonObject c : rows(s, "houseChecks", "houseId", houseId)) {
			if (str(c, "mobileNo").equals(str(u, "mobileNo")) && "01".equals(str(c, "checkType")) && passed(c)) {
				return true;
			}
		}
		return false;
	}

	/** The check when it is someone's on a house the caller owns, or null. */
	static JsonObject memberCheck(StubServer s, JsonObject u, String checkId) {
		JsonObject check = s.find("houseChecks", "checkId", checkId);
		return check != null && ownsHouse(s, u, str(check, "houseId")) ? check : null;
	}

	/** Why the caller can't ask to verify the house, or null. */
	static String checkable(StubServer s, JsonObject u, JsonObject house, String checkedType) {
		if (house == null) {
			return "Choose a house";
		}
		if (!("01".equals(checkedType) || "02".equals(checkedType) || "03".equals(checkedType))) {
			return "Choose owner, family or tenant";
		}
		for (JsonObject c : rows(s, "houseChecks", "houseId", str(house, "id"))) {
			if (str(c, "mobileNo").equals(str(u, "mobileNo"))) {
				return "This house is already in your list";
			}
		}
		return null;
	}

	/** A new row of the user living in the house; the first one of a community is the default. */
	static JsonObject addCheck(StubServer s, JsonObject u, JsonObject house, String checkType, String status, String applyDesc) {
		String isDefault = "Y";
		for (JsonObject c : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
			JsonObject h = s.find("houses", "id", str(c, "houseId"));
			if (h != null && str(h, "communityId").equals(str(house, "communityId")) && "Y".equals(str(c, "isDefault"))) {
				isDefault = "N";
			}
		}
		JsonObject check = obj("checkId", s.newId(), "mobileNo", str(u, "mobileNo"), "houseId", str(house, "id"),
				"checkType", checkType, "isDefault", isDefault, "certificateStatus", status, "remark", "", "applyDesc", applyDesc);
		s.list("houseChecks").add(check);
		return check;
	}
}
