package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the door opening: the Bluetooth open records the app uploads
 * ("openRecords"), the screen-on opening setting (the resident's "isOpenDoor"), the doors of the
 * caller's community that open through the server ("remoteDoors") and their opening
 * ("remoteOpens", the doors the server has opened and for whom).
 */
public class DoorApi {

	static final String P = AccountApi.P;

	public static void register(final StubServer s) {
		// the records are a JSON array of BlueOpenDoorData; each is kept with the caller's number
		s.on(P + "accesscontrol/openDoorRecord", req -> {
			JsonObject u = s.me(req);
			for (JsonElement e : JsonParser.parseString(req.get("accessRecords", "[]")).getAsJsonArray()) {
				JsonObject record = e.getAsJsonObject();
				record.addProperty("mobileNo", str(u, "mobileNo"));
				s.list("openRecords").add(record);
			}
			return ok(obj("updateResult", 0));
		});

		// screen-on door opening on (Y) or off (N); login answers it as registerUserInfo.isOpenDoor
		s.on(P + "completeInfo/setOpenDoor", req -> {
			JsonObject u = s.me(req);
			String isOpenDoor = req.get("isOpenDoor", "");
			if (!"Y".equals(isOpenDoor) && !"N".equals(isOpenDoor)) {
				return ok(obj("updateResult", 1, "updateDescript", "isOpenDoor must be Y or N"));
			}
			u.addProperty("isOpenDoor", isOpenDoor);
			return ok(obj("updateResult", 0));
		});

		// the remote doors of the caller's community
		s.on(P + "accesscontrol/doorList", req -> {
			JsonObject u = s.me(req);
			JsonArray list = new JsonArray();
			if (str(u, "communityId").equals(req.get("communityId", ""))) {
				for (JsonObject d : rows(s, "remoteDoors", "communityId", str(u, "communityId"))) {
					list.add(obj("deviceType", str(d, "deviceType"), "roomNo", str(d, "roomNo"), "door", str(d, "door"),
							"accessName", str(d, "accessName"), "isCheckTime", str(d, "isCheckTime")));
				}
			}
			return obj("accessList", list);
		});

		// JSON {deviceType, roomNo, door, mobileNo}: opens the door if it is one of the caller's community
		s.on(P + "accesscontrol/open", req -> {
			JsonObject u = s.me(req);
			if (!str(u, "mobileNo").equals(req.get("mobileNo"))) {
				return obj("code", "002", "msg", "The mobile number is not the signed-in resident's");
			}
			for (JsonObject d : rows(s, "remoteDoors", "communityId", str(u, "communityId"))) {
				if (str(d, "door").equals(req.get("door")) && str(d, "roomNo").equals(req.get("roomNo"))
						&& str(d, "deviceType").equals(req.get("deviceType"))) {
					s.list("remoteOpens").add(obj("door", str(d, "door"), "mobileNo", str(u, "mobileNo")));
					return obj("code", "001", "msg", "ok");
				}
			}
			return obj("code", "003", "msg", "No such door in your community");
		});
	}
}
