package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of sign-in and of what the main screen reads: login and its follow-up requests
 * (houses, module settings, adverts, points, community, app version), to-do counts, push and usage
 * statistics, personal info, the shop list and the order counts of the Me tab.
 */
public class AccountApi {

	static final String P = "/backend/ws/";
	static final String L = "/api/life/v1/";
	static final String C = "/api/commons/";

	public static void register(final StubServer s) {
		// #1 sign in with mobile number and password
		s.on(P + "register/checkLogin", req -> {
			JsonObject u = s.find("users", "mobileNo", req.get("mobileNo", ""));
			if (u == null) {
				return ok(obj("loginResult", 1, "loginDescript", "This mobile number is not registered"));
			}
			if (!str(u, "password").equals(req.get("password"))) {
				return ok(obj("loginResult", 2, "loginDescript", "Wrong mobile number or password"));
			}
			String lastLoginTime = str(u, "lastLoginTime");
			u.addProperty("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			JsonObject info = obj("birthday", str(u, "birthday"), "userAccount", str(u, "mobileNo"),
					"favorite", str(u, "favorite"), "lastLoginTime", lastLoginTime, "nickname", str(u, "nickname"),
					"personalMark", str(u, "personalMark"), "sex", str(u, "sex"), "username", str(u, "username"),
					"canPush", str(u, "canPush"), "isOpenDoor", str(u, "isOpenDoor"));
			JsonObject data = obj("loginResult", 0, "token", s.newToken(str(u, "mobileNo")), "registerUserInfo", info);
			JsonObject community = s.find("communities", "id", str(u, "communityId"));
			if (community != null) {
				data.add("currCommunityInfo", obj("communityId", str(community, "id"), "communityName", str(community, "name"),
						"checkType", str(u, "checkType"), "checkTypeDesc", checkTypeDesc(str(u, "checkType"))));
				JsonArray doors = new JsonArray();
				for (JsonObject d : rows(s, "doors", "communityId", str(community, "id"))) {
					JsonObject door = d.deepCopy();
					door.remove("communityId");
					doors.add(door);
				}
				data.add("accessControlInfo", obj("accessList", doors, "accessTermEnd", str(u, "accessTermEnd")));
			}
			return ok(data);
		});

		// #3 the caller's verified houses, by community
		s.on(P + "completeInfo/findHouseCheckedList", req -> {
			JsonObject u = s.me(req);
			Map<String, JsonObject> byCommunity = new LinkedHashMap<String, JsonObject>();
			for (JsonObject check : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				JsonObject house = s.find("houses", "id", str(check, "houseId"));
				if (house == null) {
					continue;
				}
				String cid = str(house, "communityId");
				if (!byCommunity.containsKey(cid)) {
					JsonObject community = s.find("communities", "id", cid);
					byCommunity.put(cid, obj("communityId", cid, "communityName", community == null ? "" : str(community, "name"),
							"matchList", new JsonArray()));
				}
				byCommunity.get(cid).getAsJsonArray("matchList").add(obj("checkId", str(check, "checkId"),
						"houseId", str(house, "id"), "houseDetail", houseDetail(s, house), "checkType", str(check, "checkType"),
						"isDefault", str(check, "isDefault"), "certificateStatus", str(check, "certificateStatus"),
						"remark", str(check, "remark")));
			}
			JsonArray communityList = new JsonArray();
			for (JsonObject c : byCommunity.values()) {
				communityList.add(c);
			}
			return ok(obj("communityList", communityList));
		});

		// #4 the community's modules: group "1" home, group "2" the more screen, each by type
		s.on(L + "queryModuleSettings.json", req -> {
			String cid = req.get("communityCode", "");
			if (s.find("communities", "id", cid) == null) {
				return obj("code", "002", "msg", "Unknown community");
			}
			JsonArray groups = new JsonArray();
			Map<String, JsonObject> types = new LinkedHashMap<String, JsonObject>();
			for (JsonObject m : rows(s, "modules", "communityId", cid)) {
				JsonObject group = null;
				for (JsonElement g : groups) {
					if (str(g.getAsJsonObject(), "code").equals(str(m, "group"))) {
						group = g.getAsJsonObject();
					}
				}
				if (group == null) {
					group = obj("code", str(m, "group"), "moduleTypeGroups", new JsonArray());
					groups.add(group);
				}
				String key = str(m, "group") + "/" + str(m, "typeCode");
				if (!types.containsKey(key)) {
					types.put(key, obj("code", str(m, "typeCode"), "name", str(m, "typeName"), "modules", new JsonArray()));
					group.getAsJsonArray("moduleTypeGroups").add(types.get(key));
				}
				types.get(key).getAsJsonArray("modules").add(obj("forwardParam", str(m, "forwardParam"),
						"forwardUrl", str(m, "forwardUrl"), "forwardType", str(m, "forwardType"), "icon", str(m, "icon"),
						"name", str(m, "name")));
			}
			return obj("code", "001", "msg", "", "moduleGroups", groups);
		});

		// #5 adverts by position, shop catalogs and what the community's shops recommend
		s.on(L + "queryAds.json", req -> {
			String cid = req.get("communityCode", "");
			JsonArray adGroups = new JsonArray();
			Map<String, JsonArray> byPosition = new LinkedHashMap<String, JsonArray>();
			for (JsonObject ad : rows(s, "ads", "communityId", cid)) {
				String position = str(ad, "position");
				if (!byPosition.containsKey(position)) {
					byPosition.put(position, new JsonArray());
					adGroups.add(obj("position", position, "ads", byPosition.get(position)));
				}
				JsonObject a = ad.deepCopy();
				a.remove("communityId");
				a.remove("position");
				byPosition.get(position).add(a);
			}
			JsonArray catalogs = new JsonArray();
			for (JsonObject c : rows(s, "shopCatalogs", "communityId", cid)) {
				catalogs.add(obj("id", str(c, "id"), "name", str(c, "name"), "icon", str(c, "icon")));
			}
			JsonArray shops = new JsonArray();
			JsonArray skus = new JsonArray();
			for (JsonObject shop : rows(s, "shops", "communityId", cid)) {
				if ("Y".equals(str(shop, "recommend"))) {
					shops.add(shop(shop));
				}
				for (JsonObject sku : rows(s, "products", "shopId", str(shop, "id"))) {
					if ("Y".equals(str(sku, "recommend"))) {
						JsonObject k = sku.deepCopy();
						k.add("shop", shop(shop));
						skus.add(k);
					}
				}
			}
			JsonArray groupActivities = new JsonArray();
			for (JsonObject g : rows(s, "groupActivities", "communityId", cid)) {
				if ("Y".equals(str(g, "recommend"))) {
					groupActivities.add(PromoApi.activity(g));
				}
			}
			return obj("code", "001", "msg", "", "adGroups", adGroups, "shopCatalogs", catalogs, "recommendShops", shops,
					"recommendSkus", skus, "recommendGroupActivities", groupActivities);
		});

		// #6 points and whether the caller signed in today
		s.on(P + "point/getSigninPoint", req -> {
			JsonObject u = s.me(req);
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			boolean signed = false;
			for (JsonObject r : rows(s, "signins", "mobileNo", str(u, "mobileNo"))) {
				signed |= str(r, "signinTime").startsWith(today);
			}
			return ok(obj("points", u.has("points") ? u.get("points").getAsString() : "0",
					"recordDesc", signed ? "Signed in today" : "", "tomorrowRecordDesc", "Sign in tomorrow for 5 points",
					"isRecord", signed ? "Y" : "N"));
		});

		// #7 the community (opened "1": its shops can be used)
		s.on(L + "queryCommunity.json", req -> {
			JsonObject c = s.find("communities", "id", req.get("communityCode", ""));
			if (c == null) {
				return obj("code", "002", "msg", "Unknown community");
			}
			return obj("code", "001", "msg", "", "community", obj("id", str(c, "id"), "opened", str(c, "opened"),
					"name", str(c, "name"), "county", str(c, "county"), "enabled", str(c, "enabled")));
		});

		// #8 the newest version of the app for this platform; upgrade 1 when it is newer than the caller's
		s.on(C + "queryAppVersion.json", req -> {
			JsonObject newest = null;
			for (JsonObject v : rows(s, "appVersions", "code", req.get("code", ""))) {
				if (str(v, "osType").equals(req.get("osType", "")) && (newest == null
						|| v.get("versionNo").getAsInt() > newest.get("versionNo").getAsInt())) {
					newest = v;
				}
			}
			if (newest == null) {
				return obj("code", "002", "msg", "Unknown app");
			}
			// login sends the version code, the settings' check the version name
			String asked = req.get("version", "");
			int upgrade = asked.contains(".") ? (str(newest, "version").equals(asked) ? 0 : 1)
					: newest.get("versionNo").getAsInt() > req.getInt("version", 0) ? 1 : 0;
			return obj("code", "001", "msg", "", "upgrade", upgrade, "version", str(newest, "version"),
					"versionDesc", str(newest, "versionDesc"), "forceUpgrade", newest.get("forceUpgrade").getAsInt(),
					"upgradeRemind", str(newest, "upgradeRemind"), "url", "http://" + s.address() + str(newest, "url"));
		});

		// #9 to-do counts: unread messages (code "6010", shown on the message centre)
		s.on(P + "register/noDealInfoList", req -> {
			JsonObject u = s.me(req);
			int unread = 0;
			for (JsonObject m : rows(s, "messages", "mobileNo", str(u, "mobileNo"))) {
				if (!"Y".equals(str(m, "flag"))) {
					unread++;
				}
			}
			JsonArray children = new JsonArray();
			children.add(obj("childDealCode", "6010", "childDealCount", String.valueOf(unread)));
			return ok(obj("dealCount", unread, "childDealInfo", children));
		});

		// #10 the caller's push registration
		s.on(P + "register/updatePushInfo", req -> {
			JsonObject u = s.me(req);
			u.addProperty("deviceType", req.get("deviceType", ""));
			u.addProperty("pushSignature", req.get("pushSignature", ""));
			u.addProperty("prohibitPushFlag", req.get("prohibitPushFlag", ""));
			return ok(obj("updateResult", 0));
		});

		// #29 one click on a module or advert
		s.on(P + "appconfig/appModuleHitNums", req -> {
			JsonObject u = s.me(req);
			s.list("moduleHits").add(obj("mobileNo", str(u, "mobileNo"), "moduleType", req.get("moduleType", ""),
					"moduleId", req.get("moduleId", "")));
			return ok(obj("updateResult", 0));
		});

		// #30 seconds the app stayed in front
		s.on(P + "register/recordStays", req -> {
			JsonObject u = s.me(req);
			s.list("stays").add(obj("mobileNo", str(u, "mobileNo"), "stayTime", req.get("stayTime", "0")));
			return ok(obj("updateResult", 0));
		});

		// the Me tab's header
		s.on(P + "completeInfo/personalInfo", req -> {
			JsonObject u = s.me(req);
			return ok(obj("personalMark", str(u, "personalMark"), "nickName", str(u, "nickname"), "mobileNo", str(u, "mobileNo"),
					"name", str(u, "username"), "email", str(u, "email"), "birthday", str(u, "birthday"), "sex", str(u, "sex"),
					"favorite", str(u, "favorite"), "emSmallPicUrl", str(u, "emSmallPicUrl"), "emBigPicUrl", str(u, "emBigPicUrl")));
		});

		// the merchants tab: the community's shops of one catalog, a page at a time
		s.on(L + "queryShops.json", req -> {
			JsonArray all = new JsonArray();
			for (JsonObject shop : rows(s, "shops", "communityId", req.get("communityCode", ""))) {
				if (req.get("catalogId", "").isEmpty() || str(shop, "catalogId").equals(req.get("catalogId"))) {
					all.add(shop(shop));
				}
			}
			return obj("code", "001", "msg", "", "total", String.valueOf(all.size()),
					"shops", page(all, req.getInt("pageNo", 1), req.getInt("pageSize", 15)));
		});

		// the Me tab's order counts of the caller, by the order list's tab (OrderApi.tab)
		s.on(L + "queryOrderStatusCounts.json", req -> {
			JsonObject u = s.me(req);
			JsonArray counts = new JsonArray();
			for (String status : req.get("status", "").split(",")) {
				int n = 0;
				for (JsonObject o : rows(s, "orders", "mobile", str(u, "mobileNo"))) {
					if (str(o, "communityCode").equals(req.get("communityCode")) && OrderApi.tab(o).equals(status)) {
						n++;
					}
				}
				counts.add(obj("status", status, "count", n));
			}
			return obj("code", "001", "msg", "", "statusCounts", counts);
		});
	}

	/** Building, unit and room of a house, e.g. "Building 1-Unit 1-101". */
	static String houseDetail(StubServer s, JsonObject house) {
		JsonObject building = s.find("buildings", "id", str(house, "buildingId"));
		return (building == null ? "" : str(building, "name") + "-") + str(house, "unitName") + "-" + str(house, "propertyName");
	}

	/** A shop as the app reads it (without the stand-in's own keys). */
	static JsonObject shop(JsonObject row) {
		JsonObject shop = row.deepCopy();
		shop.remove("communityId");
		shop.remove("catalogId");
		shop.remove("recommend");
		return shop;
	}

	/** Rows pageNo (from 1) of size pageSize. */
	static JsonArray page(JsonArray all, int pageNo, int pageSize) {
		JsonArray out = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** The rows under key whose field equals value. */
	static java.util.List<JsonObject> rows(StubServer s, String key, String field, String value) {
		java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
		for (JsonElement e : s.list(key)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The field as text, "" when absent or null. */
	static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	static String checkTypeDesc(String checkType) {
		switch (checkType) {
		case "01":
			return "Owner";
		case "02":
			return "Family member";
		case "03":
			return "Tenant";
		case "04":
			return "Registered";
		default:
			return "Visitor";
		}
	}
}
