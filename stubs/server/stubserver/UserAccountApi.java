package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the account screens: visitor entry, the community list, registration and
 * password reset with SMS codes, changing password and mobile number, the communities a resident
 * follows, buildings and rooms, the push switch and the app's download. No SMS is sent: the
 * code a request "sends" is kept under "smsCodes" for that mobile number.
 */
public class UserAccountApi {

	static final String P = AccountApi.P;

	private static final SecureRandom random = new SecureRandom();

	public static void register(final StubServer s) {
		// #2 enter a community as a visitor: a new visitor account in that community
		s.on(P + "register/fastVisit", req -> {
			JsonObject community = s.find("communities", "id", req.get("communityId", ""));
			if (community == null) {
				return ok(obj("loginResult", 1, "loginDescript", "Unknown community"));
			}
			String account = "visitor" + s.newId();
			s.list("users").add(obj("mobileNo", account, "checkType", "05", "communityId", str(community, "id"),
					"canPush", "Y", "isOpenDoor", "N", "nickname", "Visitor"));
			JsonObject info = obj("userAccount", account, "nickname", "Visitor", "canPush", "Y", "isOpenDoor", "N");
			return ok(obj("loginResult", 0, "token", s.newToken(account), "registerUserInfo", info,
					"currCommunityInfo", obj("communityId", str(community, "id"), "communityName", str(community, "name"),
							"checkType", "05", "checkTypeDesc", AccountApi.checkTypeDesc("05"))));
		});

		// #19 every community, grouped by city
		s.on(P + "community/find", req -> {
			Map<String, JsonArray> byCity = new LinkedHashMap<String, JsonArray>();
			for (JsonElement e : s.list("communities")) {
				JsonObject c = e.getAsJsonObject();
				if (!byCity.containsKey(str(c, "cityName"))) {
					byCity.put(str(c, "cityName"), new JsonArray());
				}
				byCity.get(str(c, "cityName")).add(obj("id", str(c, "id"), "name", str(c, "name"),
						"cityArea", str(c, "cityArea"), "cityAreaName", str(c, "cityAreaName")));
			}
			JsonArray dataList = new JsonArray();
			for (Map.Entry<String, JsonArray> city : byCity.entrySet()) {
				dataList.add(obj("cityName", city.getKey(), "matchTotal", city.getValue().size(), "matchList", city.getValue()));
			}
			return ok(obj("dataList", dataList));
		});

		// #11 the server's time and a one-off key, which the next code request must hash with the mobile number
		s.on(P + "register/getTimeMillis", req -> {
			Date now = new Date();
			String timeMillis = String.valueOf(now.getTime());
			String securityKey = new BigInteger(64, random).toString(16);
			String dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
			s.list("smsKeys").add(obj("timeMillis", timeMillis, "securityKey", securityKey, "dateTime", dateTime));
			return ok(obj("timeMillis", timeMillis, "securityKey", securityKey, "dateTime", dateTime));
		});

		// #12 a code for registering a new mobile number
		s.on(P + "register/sendSMSCode", req -> {
			String mobile = req.get("registerMobile", "");
			String error = checkKey(s, req, mobile);
			if (error == null && s.find("users", "mobileNo", mobile) != null) {
				error = "This mobile number is already registered";
			}
			if (error != null) {
				return ok(obj("sendResult", 1, "sendDescript", error));
			}
			sendCode(s, mobile);
			return ok(obj("sendResult", 0));
		});

		// #13 a new resident of the community, once the code sent to the mobile number is given
		s.on(P + "register/registerUser", req -> {
			String mobile = req.get("registerMobile", "");
			JsonObject community = s.find("communities", "id", req.get("communityID", ""));
			String error = null;
			if (s.find("users", "mobileNo", mobile) != null) {
				error = "This mobile number is already registered";
			} else if (community == null) {
				error = "Unknown community";
			} else if (!useCode(s, mobile, req.get("checkCode", ""))) {
				error = "Wrong verification code";
			} else if (req.get("userPassword", "").isEmpty()) {
				error = "Password must not be empty";
			}
			if (error != null) {
				return ok(obj("registerResult", 1, "registerDescript", error));
			}
			s.list("users").add(obj("mobileNo", mobile, "password", req.get("userPassword"), "communityId", str(community, "id"),
					"checkType", "04", "canPush", "Y", "isOpenDoor", "N", "points", 0, "lastLoginTime", ""));
			s.list("attendCommunities").add(obj("mobileNo", mobile, "communityId", str(community, "id")));
			return ok(obj("registerResult", 0));
		});

		// #14 a code for resetting a forgotten password, and the token the reset must carry
		s.on(P + "register/sendSMSCodeForget", req -> {
			String mobile = req.get("registerMobile", "");
			String error = checkKey(s, req, mobile);
			if (error == null && s.find("users", "mobileNo", mobile) == null) {
				error = "This mobile number is not registered";
			}
			if (error != null) {
				return ok(obj("sendResult", 1, "sendDescript", error));
			}
			sendCode(s, mobile);
			return ok(obj("sendResult", 0, "token", s.newToken(mobile)));
		});

		// #15 the new password of the token's resident, with the code sent to that number
		s.on(P + "register/updatePasswordForget", req -> {
			String mobile = req.get("registerMobile", "");
			JsonObject u = s.user(req);
			if (u == null || !mobile.equals(str(u, "mobileNo")) || !useCode(s, mobile, req.get("checkCode", ""))
					|| req.get("newPassword", "").isEmpty()) {
				return ok(obj("updateResult", 1, "updateDescript", "Wrong verification code"));
			}
			u.addProperty("password", req.get("newPassword"));
			return ok(obj("updateResult", 0));
		});

		// #16 a new password, given the current one
		s.on(P + "register/changePassword", req -> {
			JsonObject u = s.me(req);
			if (!str(u, "password").equals(req.get("oldPassword")) || req.get("newPassword", "").isEmpty()) {
				return ok(obj("updateResult", 1, "updateDescript", "Wrong password"));
			}
			u.addProperty("password", req.get("newPassword"));
			return ok(obj("updateResult", 0));
		});

		// #17 a code sent to the number the resident moves to
		s.on(P + "completeInfo/sendCheckCodeEdit", req -> {
			s.me(req);
			String mobile = req.get("newMobileNo", "");
			if (!mobile.matches("\\d{11}") || s.find("users", "mobileNo", mobile) != null) {
				return ok(obj("sendResult", 1, "sendDescript", "This mobile number can't be used"));
			}
			sendCode(s, mobile);
			return ok(obj("sendResult", 0));
		});

		// #18 the resident's new mobile number (the account name), with the code sent to it
		s.on(P + "completeInfo/changeMobileNo", req -> {
			JsonObject u = s.me(req);
			String old = str(u, "mobileNo");
			String mobile = req.get("newMobileNo", "");
			if (s.find("users", "mobileNo", mobile) != null || !useCode(s, mobile, req.get("checkCode", ""))) {
				return ok(obj("updateResult", 1, "updateDescript", "Wrong verification code"));
			}
			u.addProperty("mobileNo", mobile);
			// the resident's rows (houses, followed communities, ...) move to the new number
			for (String key : s.data.keySet()) {
				if (s.data.get(key).isJsonArray()) {
					for (JsonElement e : s.data.getAsJsonArray(key)) {
						if (e.isJsonObject() && old.equals(str(e.getAsJsonObject(), "mobileNo"))) {
							e.getAsJsonObject().addProperty("mobileNo", mobile);
						}
					}
				}
			}
			s.tokens.values().removeIf(old::equals);
			return ok(obj("updateResult", 0));
		});

		// #20 the communities the resident follows, the current one included
		s.on(P + "completeInfo/attendCommunityList", req -> {
			JsonObject u = s.me(req);
			JsonArray list = new JsonArray();
			for (String id : attended(s, u).keySet()) {
				JsonObject c = s.find("communities", "id", id);
				if (c != null) {
					list.add(obj("id", Integer.valueOf(id), "name", str(c, "name")));
				}
			}
			return ok(obj("matchTotal", list.size(), "matchList", list));
		});

		// #21 follow one more community
		s.on(P + "completeInfo/addAttendCommunity", req -> {
			JsonObject u = s.me(req);
			String id = req.get("communityId", "");
			if (s.find("communities", "id", id) == null) {
				return ok(obj("attendResult", 1, "attendDescript", "Unknown community"));
			}
			if (!attended(s, u).containsKey(id)) {
				s.list("attendCommunities").add(obj("mobileNo", str(u, "mobileNo"), "communityId", id));
			}
			return ok(obj("attendResult", 0));
		});

		// #22 make a followed community the current one; the resident's role is that of the houses there
		s.on(P + "completeInfo/updateCurrentCommunity", req -> {
			JsonObject u = s.me(req);
			String id = req.get("communityId", "");
			if (!attended(s, u).containsKey(id)) {
				return ok(obj("updateResult", 1, "updateDescript", "Not one of your communities"));
			}
			String checkType = "05".equals(str(u, "checkType")) ? "05" : "04";
			for (JsonObject check : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				JsonObject house = s.find("houses", "id", str(check, "houseId"));
				// the closest tie wins: owner 01, family 02, tenant 03
				if (house != null && id.equals(str(house, "communityId")) && MeApi.passed(check)
						&& str(check, "checkType").compareTo(checkType) < 0) {
					checkType = str(check, "checkType");
				}
			}
			u.addProperty("communityId", id);
			u.addProperty("checkType", checkType);
			return ok(obj("updateResult", 0));
		});

		// #23 stop following a community other than the current one
		s.on(P + "completeInfo/delAttendCommunity", req -> {
			JsonObject u = s.me(req);
			String id = req.get("communityId", "");
			JsonObject row = attended(s, u).get(id);
			if (id.equals(str(u, "communityId")) || row == null) {
				return ok(obj("delResult", 1, "delDescript", "This community can't be removed"));
			}
			s.list("attendCommunities").remove(row);
			return ok(obj("delResult", 0));
		});

		// #24 the buildings of a community
		s.on(P + "building/find", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject b : rows(s, "buildings", "communityId", req.get("communityId", ""))) {
				list.add(obj("id", Integer.valueOf(str(b, "id")), "name", str(b, "name"), "departName", str(b, "departName")));
			}
			return ok(obj("matchTotal", list.size(), "matchList", list));
		});

		// #25 the rooms of a building
		s.on(P + "house/find", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject h : rows(s, "houses", "buildingId", req.get("buildingId", ""))) {
				if (str(h, "communityId").equals(req.get("communityId"))) {
					list.add(obj("id", Integer.valueOf(str(h, "id")), "propertyName", str(h, "propertyName"),
							"unitName", str(h, "unitName")));
				}
			}
			return ok(obj("matchTotal", list.size(), "matchList", list));
		});

		// #27 whether the resident gets the property's push messages
		s.on(P + "completeInfo/isPushMessage", req -> {
			JsonObject u = s.me(req);
			u.addProperty("canPush", "N".equals(req.get("canPush")) ? "N" : "Y");
			return ok(obj("updateResult", 0));
		});

		// the app's download: a small file named for the version asked for
		s.on("/apk/download", req -> ("stand-in package of version " + req.get("version", "")).getBytes(StandardCharsets.UTF_8));
	}

	/** The error of a code request whose key is not MD5(mobile + timeMillis + dateTime + securityKey) of an issued time, or null. */
	static String checkKey(StubServer s, StubServer.Req req, String mobile) throws Exception {
		if (!mobile.matches("\\d{11}")) {
			return "Please give an 11-digit mobile number";
		}
		JsonObject issued = s.find("smsKeys", "timeMillis", req.get("timeMillis", ""));
		if (issued == null) {
			return "Please try again";
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((mobile + str(issued, "timeMillis") + str(issued, "dateTime")
				+ str(issued, "securityKey")).getBytes(StandardCharsets.UTF_8));
		if (!String.format("%032x", new BigInteger(1, md5)).equalsIgnoreCase(req.get("key", ""))) {
			return "Please try again";
		}
		s.list("smsKeys").remove(issued);
		return null;
	}

	/** "Sends" a new 6-digit code to the mobile number: it replaces the number's earlier one. */
	static void sendCode(StubServer s, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		JsonObject row = s.find("smsCodes", "mobileNo", mobile);
		if (row == null) {
			s.list("smsCodes").add(obj("mobileNo", mobile, "code", code));
		} else {
			row.addProperty("code", code);
		}
	}

	/** True when code is the one last sent to the mobile number, which is then used up. */
	static boolean useCode(StubServer s, String mobile, String code) {
		JsonObject row = s.find("smsCodes", "mobileNo", mobile);
		if (row == null || !str(row, "code").equals(code)) {
			return false;
		}
		s.list("smsCodes").remove(row);
		return true;
	}

	/** The resident's followed communities by id (the current one always among them). */
	static Map<String, JsonObject> attended(StubServer s, JsonObject u) {
		Map<String, JsonObject> out = new LinkedHashMap<String, JsonObject>();
		out.put(str(u, "communityId"), null);
		for (JsonObject row : rows(s, "attendCommunities", "mobileNo", str(u, "mobileNo"))) {
			out.put(str(row, "communityId"), row);
		}
		return out;
	}
}
