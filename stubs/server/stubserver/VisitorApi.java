package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.AccountApi.houseDetail;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of visitors and door passes: the resident's visitor QR invites ("visitorInvites",
 * listed newest first by time cursors, 15 a page) and the pass passwords made for the lift doors of the
 * resident's community ("doors" of type 02), kept as records ("passRecords", 10 a page).
 */
public class VisitorApi {

	static final String P = AccountApi.P;
	static final int INVITE_PAGE = 15;
	static final int RECORD_PAGE = 10;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(final StubServer s) {
		// an invite for one of the caller's houses; the QR code carries its id
		s.on(P + "visitor/createVisitorInviteRecord", req -> {
			JsonObject u = s.me(req);
			String houseId = req.get("propertyId", "");
			JsonObject house = s.find("houses", "id", houseId);
			boolean mine = false;
			for (JsonObject check : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
				mine |= str(check, "houseId").equals(houseId);
			}
			String start = req.get("startDate", "");
			String end = req.get("endDate", "");
			if (house == null || !mine) {
				return ok(obj("createResult", 1, "createDescript", "This is not your house"));
			}
			if (!start.matches("\\d{4}-\\d\\d-\\d\\d") || !end.matches("\\d{4}-\\d\\d-\\d\\d") || end.compareTo(start) < 0) {
				return ok(obj("createResult", 2, "createDescript", "Wrong dates"));
			}
			if (req.getInt("canUsedTimes", 0) < 1) {
				return ok(obj("createResult", 3, "createDescript", "The number of uses must be at least 1"));
			}
			String inviteId = s.newId();
			s.list("visitorInvites").add(obj("inviteId", inviteId, "mobileNo", str(u, "mobileNo"),
					"communityId", str(house, "communityId"), "propertyId", houseId, "propertyName", houseDetail(s, house),
					"contact", req.get("contact", ""), "contactPhone", req.get("contactPhone", ""), "startDate", start,
					"endDate", end, "canUsedTimes", req.get("canUsedTimes"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
			return ok(obj("createResult", 0, "inviteId", inviteId));
		});

		// refresh: the newest invites, or those made since refreshTime; more: those older than moreTime
		s.on(P + "visitor/getSelfVisitorInviteList", req -> {
			JsonObject u = s.me(req);
			String refreshTime = req.get("refreshTime", "");
			String moreTime = req.get("moreTime", "");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject invite : rows(s, "visitorInvites", "mobileNo", str(u, "mobileNo"))) {
				String created = str(invite, "createTime");
				if (str(invite, "communityId").equals(str(u, "communityId"))
						&& (moreTime.isEmpty() ? created.compareTo(refreshTime) >= 0 : created.compareTo(moreTime) < 0)) {
					mine.add(invite);
				}
			}
			mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
			JsonArray page = new JsonArray();
			String today = now("yyyy-MM-dd");
			for (JsonObject invite : mine.subList(0, Math.min(INVITE_PAGE, mine.size()))) {
				// "N": not closed yet, "Y": past its end date
				page.add(obj("inviteId", str(invite, "inviteId"), "propertyName", str(invite, "propertyName"),
						"startDate", str(invite, "startDate"), "endDate", str(invite, "endDate"),
						"canUsedTimes", str(invite, "canUsedTimes"), "isEffect", str(invite, "endDate").compareTo(today) < 0 ? "Y" : "N",
						"createTime", str(invite, "createTime")));
			}
			String oldest = page.size() == INVITE_PAGE ? page.get(INVITE_PAGE - 1).getAsJsonObject().get("createTime").getAsString() : "";
			JsonObject data = obj("matchTotal", page.size(), "moreTime", oldest, "matchList", page);
			if (moreTime.isEmpty()) {
				data.addProperty("refreshTime", now("yyyy-MM-dd HH:mm:ss"));
			}
			return ok(data);
		});

		// one password for each chosen lift door (type 02) of the caller's community, valid one day
		s.on(P + "accessShareRecord/getVisitCode", req -> {
			JsonObject u = s.me(req);
			JsonArray codes = new JsonArray();
			JsonArray shares = new JsonArray();
			String effect = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
			for (String deviceId : req.get("deviceList", "").split(",")) {
				JsonObject door = null;
				for (JsonObject d : rows(s, "doors", "communityId", str(u, "communityId"))) {
					if (str(d, "deviceId").equals(deviceId) && "02".equals(str(d, "deviceType"))) {
						door = d;
					}
				}
				if (door == null) {
					return fail("No lift door " + deviceId + " in your community");
				}
				String code = String.format("%06d", RANDOM.nextInt(1000000));
				codes.add(obj("visitCode", code, "deviceName", str(door, "accessName"), "effectDate", effect));
				shares.add(obj("shareCode", code, "accessName", str(door, "accessName"), "effectTime", effect));
			}
			s.list("passRecords").add(obj("mobileNo", str(u, "mobileNo"), "createdTime", now("yyyy-MM-dd HH:mm:ss"),
					"shareRecordList", shares));
			return ok(obj("dataList", codes));
		});

		// the caller's password records, newest first; pageIndex answered is the next page to ask
		s.on(P + "accessShareRecord/listRecords", req -> {
			JsonObject u = s.me(req);
			int pageIndex = Math.max(1, req.getInt("pageIndex", 1));
			List<JsonObject> mine = rows(s, "passRecords", "mobileNo", str(u, "mobileNo"));
			mine.sort((a, b) -> str(b, "createdTime").compareTo(str(a, "createdTime")));
			String time = now("yyyy-MM-dd HH:mm");
			JsonArray page = new JsonArray();
			for (int i = (pageIndex - 1) * RECORD_PAGE; i < Math.min(pageIndex * RECORD_PAGE, mine.size()); i++) {
				JsonArray shares = new JsonArray();
				for (JsonElement e : mine.get(i).getAsJsonArray("shareRecordList")) {
					JsonObject share = e.getAsJsonObject().deepCopy();
					share.addProperty("isEffect", str(share, "effectTime").compareTo(time) > 0 ? "Y" : "N");
					shares.add(share);
				}
				page.add(obj("createdTime", str(mine.get(i), "createdTime"), "shareRecordList", shares));
			}
			return ok(obj("pageIndex", page.size() > 0 ? pageIndex + 1 : pageIndex, "matchTotal", page.size(), "listModel", page));
		});
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
