package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.AccountApi.houseDetail;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of renting: the rooms listed in the caller's city (filtered by region, rent and
 * bedrooms), the caller's own rooms, a room's detail, publishing and editing a room, recalling,
 * cancelling and refreshing it, and the publishing settings and tips. Rooms are the "rents" rows;
 * their codes are named by the dictionaries 10005 (guaranty), 10006 (orientation), 10008 (house
 * type), 10009 (decoration), 10010 (appliances) and 10011 (regions: a community's cityArea).
 * rentResult: 01 under review, 02 withdrawn, 03 rejected, 04 approved, 05 cancelled, 06 rented.
 * The stand-in has no reviewer: rooms under review are listed as well as approved ones.
 */
public class RentApi {

	static final String P = AccountApi.P;
	static final String[] STATUS = { "", "Under review", "Withdrawn", "Rejected", "Approved", "Cancelled", "Rented" };
	static final String[] FIELDS = { "rentType", "houseId", "rentFree", "layoutRooms", "layoutHalls", "layoutToilets", "area",
			"floor", "totalFloor", "remark", "contactPerson", "contactPhone", "coRentDesc", "electricIds", "guarantyType",
			"faceDirection", "houseType", "decorationType", "coRentSex" };

	public static void register(final StubServer s) {
		// rooms under review or approved in the caller's city, last refreshed first, 10 a page
		s.on(P + "rent/rentIntegratedQueryList", req -> {
			JsonObject u = s.me(req);
			JsonObject home = s.find("communities", "id", str(u, "communityId"));
			String region = req.get("departCode", "");
			String rent = req.get("rentFeeType", "");
			String rooms = req.get("hallType", "");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("rents")) {
				JsonObject r = e.getAsJsonObject();
				JsonObject c = s.find("communities", "id", str(r, "communityId"));
				if (("01".equals(str(r, "rentResult")) || "04".equals(str(r, "rentResult"))) && c != null && home != null
						&& str(c, "cityName").equals(str(home, "cityName")) && (region.isEmpty() || region.equals(str(c, "cityArea")))
						&& inRange(num(r, "rentFree"), rent) && (rooms.isEmpty() || (rooms.equals("4") ? num(r, "layoutRooms") >= 4
								: num(r, "layoutRooms") == Double.parseDouble(rooms)))) {
					found.add(r);
				}
			}
			found.sort((a, b) -> shown(b).compareTo(shown(a)));
			JsonArray all = new JsonArray();
			for (JsonObject r : found) {
				JsonObject row = obj("rentInfoId", str(r, "rentInfoId"), "communityName", communityName(s, r),
						"layoutType", layout(r), "area", str(r, "area"), "rentFree", str(r, "rentFree"),
						"guarantyType", dicValue(s, "10005", str(r, "guarantyType")), "rentType", str(r, "rentType"),
						"concatPhone", str(r, "contactPhone"), "createTime", str(r, "createTime"));
				List<String> pics = picIds(r);
				if (!pics.isEmpty()) {
					row.addProperty("smallPicUrl", picUrl(s, pics.get(0)));
				}
				all.add(row);
			}
			return ok(HomeApi.paged(all, req.getInt("pageIndex", 1)));
		});

		// the caller's own rooms, newest first, 10 a page
		s.on(P + "rent/findSelfRentHouseList", req -> {
			JsonObject u = s.me(req);
			List<JsonObject> mine = rows(s, "rents", "mobileNo", str(u, "mobileNo"));
			mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
			JsonArray all = new JsonArray();
			for (JsonObject r : mine) {
				all.add(obj("rentInfoId", str(r, "rentInfoId"), "houseDetail", houseName(s, r), "createTime", str(r, "createTime"),
						"rentResult", str(r, "rentResult")));
			}
			return ok(HomeApi.paged(all, req.getInt("pageIndex", 1)));
		});

		// a room's detail: commissionType "01" one of the caller's rooms, "02" a listed room
		s.on(P + "rent/viewDetailOREdit", req -> {
			JsonObject u = s.me(req);
			JsonObject r = s.find("rents", "rentInfoId", req.get("rentInfoId", ""));
			String type = req.get("commissionType", "02");
			if (r == null || ("01".equals(type) ? !str(r, "mobileNo").equals(str(u, "mobileNo"))
					: !"01".equals(str(r, "rentResult")) && !"04".equals(str(r, "rentResult")))) {
				return StubServer.fail("No such room");
			}
			JsonObject d = obj("communityName", communityName(s, r), "houseName", houseName(s, r), "rentFee", str(r, "rentFree"),
					"guarantyValue", dicValue(s, "10005", str(r, "guarantyType")),
					"faceDirectionValue", dicValue(s, "10006", str(r, "faceDirection")),
					"houseValue", dicValue(s, "10008", str(r, "houseType")),
					"decorationValue", dicValue(s, "10009", str(r, "decorationType")),
					"createTime", str(r, "createTime"), "statusCode", str(r, "rentResult"),
					"statusDesc", STATUS[Integer.parseInt(str(r, "rentResult"))], "commissionContent", setting(s, r, type));
			for (String f : FIELDS) {
				if (!"rentFree".equals(f)) {
					d.addProperty(f, str(r, f));
				}
			}
			StringBuilder names = new StringBuilder();
			for (String code : str(r, "electricIds").split(",")) {
				String name = dicValue(s, "10010", code);
				if (!name.isEmpty()) {
					names.append(names.length() == 0 ? "" : ",").append(name);
				}
			}
			d.addProperty("electricIdNames", names.toString());
			JsonArray pics = new JsonArray();
			for (String id : picIds(r)) {
				pics.add(obj("id", id, "smallPicUrl", picUrl(s, id), "bigPicUrl", picUrl(s, id)));
			}
			d.add("picList", pics);
			return ok(d);
		});

		// publishes a room of one of the caller's verified houses (under review), or with rentInfoId
		// edits a withdrawn or rejected one, which goes back to review
		s.on(P + "rent/createRentHouseInfo", req -> {
			JsonObject u = s.me(req);
			JsonObject r;
			if (req.get("rentInfoId", "").isEmpty()) {
				r = obj("rentInfoId", s.newId(), "mobileNo", str(u, "mobileNo"));
			} else {
				r = s.find("rents", "rentInfoId", req.get("rentInfoId"));
				if (r == null || !str(r, "mobileNo").equals(str(u, "mobileNo"))
						|| !"02".equals(str(r, "rentResult")) && !"03".equals(str(r, "rentResult"))) {
					return ok(obj("createResult", 1, "createDescript", "This room can't be edited"));
				}
			}
			JsonObject house = null;
			for (JsonObject check : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				if (str(check, "houseId").equals(req.get("houseId", "")) && "03".equals(str(check, "certificateStatus"))) {
					house = s.find("houses", "id", str(check, "houseId"));
				}
			}
			if (house == null) {
				return ok(obj("createResult", 1, "createDescript", "Choose one of your verified houses"));
			}
			for (String f : FIELDS) {
				r.addProperty(f, req.get(f, ""));
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			r.addProperty("communityId", str(house, "communityId"));
			r.addProperty("picIds", req.get("fileIds", ""));
			r.addProperty("rentResult", "01");
			r.addProperty("refreshTime", now);
			if (req.get("rentInfoId", "").isEmpty()) {
				r.addProperty("createTime", now);
				s.list("rents").add(r);
			}
			return ok(obj("createResult", 0));
		});

		// the caller recalls a room under review (1005) or cancels a withdrawn, rejected or approved one (1004)
		s.on(P + "rent/personalRentProcess", req -> {
			JsonObject u = s.me(req);
			JsonObject r = s.find("rents", "rentInfoId", req.get("rentInfoId", ""));
			String code = req.get("operateCode", "");
			String status = r == null ? "" : str(r, "rentResult");
			String next = "1005".equals(code) && "01".equals(status) ? "02"
					: "1004".equals(code) && ("02".equals(status) || "03".equals(status) || "04".equals(status)) ? "05" : null;
			if (next == null || !str(r, "mobileNo").equals(str(u, "mobileNo"))) {
				return ok(obj("updateResult", 1, "updateDescript", "Not possible for this room"));
			}
			r.addProperty("rentResult", next);
			return ok(obj("updateResult", 0, "statusCode", next, "statusDesc", STATUS[Integer.parseInt(next)]));
		});

		// an approved room of the caller goes to the top of the listings
		s.on(P + "rent/rentHouseRefresh", req -> {
			JsonObject u = s.me(req);
			JsonObject r = s.find("rents", "rentInfoId", req.get("rentInfoId", ""));
			if (r == null || !str(r, "mobileNo").equals(str(u, "mobileNo")) || !"04".equals(str(r, "rentResult"))) {
				return ok(obj("updateResult", 1, "updateDescript", "Only approved rooms can be refreshed"));
			}
			r.addProperty("refreshTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return ok(obj("updateResult", 0));
		});

		// the text shown above the publishing form
		s.on(P + "rent/getRentCommissionSetting", req -> {
			JsonObject u = s.me(req);
			return ok(obj("content", setting(s, u, req.get("commissionType", "01"))));
		});

		// the tips page of the publishing screen
		s.on(P + "rent/goViewRentHouseTips", req -> {
			s.me(req);
			StringBuilder html = new StringBuilder("<html><head><title>Publishing tips</title></head><body><h1>Publishing tips</h1><ul>");
			for (JsonElement e : s.list("rentTips")) {
				html.append("<li>").append(e.getAsString()).append("</li>");
			}
			return html.append("</ul></body></html>").toString();
		});
	}

	/** The setting text of the community (of the caller or the room) for the commission type, "" when none. */
	static String setting(StubServer s, JsonObject row, String type) {
		for (JsonObject t : rows(s, "rentSettings", "communityId", str(row, "communityId"))) {
			if (str(t, "commissionType").equals(type)) {
				return str(t, "content");
			}
		}
		return "";
	}

	/** The name of a dictionary code, "" when unknown. */
	static String dicValue(StubServer s, String dataType, String code) {
		JsonObject dic = s.find("dictionaries", "dataType", dataType);
		if (dic != null) {
			for (JsonElement e : dic.getAsJsonArray("list")) {
				if (str(e.getAsJsonObject(), "code").equals(code)) {
					return str(e.getAsJsonObject(), "value");
				}
			}
		}
		return "";
	}

	static String communityName(StubServer s, JsonObject r) {
		JsonObject c = s.find("communities", "id", str(r, "communityId"));
		return c == null ? "" : str(c, "name");
	}

	/** The house's building, unit and room, or the row's own text for a house not in "houses". */
	static String houseName(StubServer s, JsonObject r) {
		JsonObject house = s.find("houses", "id", str(r, "houseId"));
		return house == null ? str(r, "houseDetail") : houseDetail(s, house);
	}

	static String layout(JsonObject r) {
		return str(r, "layoutRooms") + " bed " + str(r, "layoutHalls") + " living " + str(r, "layoutToilets") + " bath";
	}

	static List<String> picIds(JsonObject r) {
		List<String> ids = new ArrayList<String>();
		for (String id : str(r, "picIds").split(",")) {
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	/** An uploaded picture is served by MeApi, a seeded one is a placeholder of this server. */
	static String picUrl(StubServer s, String id) {
		return s.uploads.containsKey(id) ? "/img/upload" + id + ".jpg" : "/img/rent" + id + ".png";
	}

	static String shown(JsonObject r) {
		return str(r, "refreshTime").isEmpty() ? str(r, "createTime") : str(r, "refreshTime");
	}

	static double num(JsonObject r, String field) {
		try {
			return Double.parseDouble(str(r, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Rent ranges of the filter: 1 under 1000, 2 from 1000 to 2000, 3 from 2000 to 3000, 4 over 3000. */
	static boolean inRange(double rent, String range) {
		switch (range) {
		case "1":
			return rent < 1000;
		case "2":
			return rent >= 1000 && rent < 2000;
		case "3":
			return rent >= 2000 && rent <= 3000;
		case "4":
			return rent > 3000;
		default:
			return true;
		}
	}
}
