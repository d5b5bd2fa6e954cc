package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.BillApi.money;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the car park: the month cards ("parkCards") and who is bound to each
 * ("parkCardUsers": one owner, "Car owner", and the users he shares it with, "Not the car owner", the
 * texts the app compares), binding a plate, sharing, removing, locking a car, auto-lock, recharge
 * options, recharge orders (kept in "payOrders" with orderType 02, paid by the bill payment
 * endpoints, so they stay unpaid) and recharge records. The car park's settings are "parkSettings".
 */
public class ParkApi {

	static final String P = AccountApi.P + "parkingLot/";
	static final String OWNER = "Car owner";
	static final String SHARED = "Not the car owner";

	public static void register(final StubServer s) {
		// the caller's cards with their users
		s.on(P + "goPlateNoList", req -> {
			JsonObject u = s.me(req);
			JsonArray list = new JsonArray();
			for (JsonObject card : cards(s, u)) {
				JsonArray users = new JsonArray();
				for (JsonObject b : rows(s, "parkCardUsers", "cardId", str(card, "cardId"))) {
					users.add(obj("mobileNo", str(b, "mobileNo"), "bindingType", str(b, "bindingType")));
				}
				list.add(obj("plateNo", str(card, "plateNo"), "lockStatus", str(card, "lockStatus"), "cardType", str(card, "cardType"),
						"isInPark", str(card, "isInPark"), "beginTime", str(card, "beginTime"), "endTime", endTime(s, card),
						"autoFlag", str(card, "autoFlag"), "parkInfoId", str(card, "parkInfoId"), "parkId", str(card, "parkId"),
						"cardId", str(card, "cardId"), "isOwner", owner(s, card, u) ? "Y" : "N",
						"ownerMobile", ownerMobile(s, card), "cardTypeCode", str(card, "cardTypeCode"), "userList", users));
			}
			JsonObject set = settings(s, u);
			return obj("error", 0, "errorMessage", "", "data", obj("plateNoTotal", list.size(),
					"parkType", str(set, "parkType"), "plateNoList", list));
		});

		// whether the car park lets residents lock cars and pay online
		s.on(P + "checkAutoPay", req -> {
			JsonObject set = settings(s, s.me(req));
			return obj("error", "0", "data", obj("canLock", str(set, "canLock"), "canPay", str(set, "canPay")));
		});

		// the plate's preset province and letter, and the binding explanation
		s.on(P + "goBindingCarCard", req -> {
			JsonObject set = settings(s, s.me(req));
			return ok(obj("resCode", "0", "resMsg", "", "firstChar", str(set, "firstChar"),
					"firstLetter", str(set, "firstLetter"), "bindingDesc", str(set, "bindingDesc")));
		});

		// binds the caller as the owner of the car park's card with that plate
		s.on(P + "bindingCarCard", req -> {
			JsonObject u = s.me(req);
			String plate = req.get("firstChar", "") + req.get("plateNo", "");
			JsonObject card = null;
			for (JsonObject c : rows(s, "parkCards", "communityId", str(u, "communityId"))) {
				if (str(c, "plateNo").equalsIgnoreCase(plate)) {
					card = c;
				}
			}
			if (card == null) {
				return fail("No month card of the car park has the plate " + plate);
			}
			if (!ownerMobile(s, card).isEmpty()) {
				return fail("The card of " + plate + " is already bound");
			}
			s.list("parkCardUsers").add(obj("bindingId", s.newId(), "cardId", str(card, "cardId"),
					"mobileNo", str(u, "mobileNo"), "bindingType", OWNER));
			return obj("error", 0, "errorMessage", "The card of " + plate + " is bound");
		});

		// the car's lock: Y locked, N open
		s.on(P + "lockCar", req -> {
			JsonObject card = bound(s, req);
			if (card == null || !"Y".equals(str(settings(s, s.me(req)), "canLock"))) {
				return ok(obj("resCode", 1, "resMsg", "This car can not be locked here"));
			}
			card.addProperty("lockStatus", "Y".equals(req.get("lockStatus")) ? "Y" : "N");
			return ok(obj("resCode", 0, "resMsg", ""));
		});

		// the caller's cards for the lock dialog
		s.on(P + "goLockCarList", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject card : cards(s, s.me(req))) {
				list.add(obj("plateNo", str(card, "plateNo"), "lockStatus", str(card, "lockStatus"),
						"parkInfoId", str(card, "parkInfoId"), "autoLock", str(card, "autoFlag"), "cardId", str(card, "cardId")));
			}
			return ok(obj("plateNoTotal", list.size(), "plateNoList", list));
		});

		// the owner turns auto-lock on or off
		s.on(P + "autoLock", req -> {
			JsonObject card = owned(s, req);
			if (card == null) {
				return ok(obj("resCode", 1, "resMsg", "Only the car owner can set auto-lock"));
			}
			boolean on = "Y".equals(req.get("autoLock"));
			card.addProperty("autoFlag", on ? "Y" : "N");
			return ok(obj("resCode", 0, "resMsg", on ? "Auto-lock is on" : "Auto-lock is off"));
		});

		// the accounts bound to a card
		s.on(P + "goCarAccountList", req -> {
			JsonObject card = bound(s, req);
			JsonArray list = new JsonArray();
			if (card != null) {
				for (JsonObject b : rows(s, "parkCardUsers", "cardId", str(card, "cardId"))) {
					list.add(obj("mobileNo", str(b, "mobileNo"), "bindingType", str(b, "bindingType"),
							"cardId", str(b, "cardId"), "bindingId", str(b, "bindingId")));
				}
			}
			return ok(obj("accountTotal", list.size(), "accountList", list));
		});

		// the owner shares the card with a mobile number
		s.on(P + "addUser", req -> {
			JsonObject card = owned(s, req);
			String mobile = req.get("mobileNo", "");
			if (card == null) {
				return ok(obj("resCode", 1, "resMsg", "Only the car owner can add accounts"));
			}
			if (!mobile.matches("1\\d{10}")) {
				return ok(obj("resCode", 1, "resMsg", "Please enter a valid mobile number"));
			}
			for (JsonObject b : rows(s, "parkCardUsers", "cardId", str(card, "cardId"))) {
				if (str(b, "mobileNo").equals(mobile)) {
					return ok(obj("resCode", 1, "resMsg", mobile + " already uses this card"));
				}
			}
			s.list("parkCardUsers").add(obj("bindingId", s.newId(), "cardId", str(card, "cardId"),
					"mobileNo", mobile, "bindingType", SHARED));
			return ok(obj("resCode", 0, "resMsg", mobile + " can now use this card"));
		});

		// the owner removes a shared user
		s.on(P + "deleteUser", req -> {
			JsonObject card = owned(s, req);
			JsonObject b = s.find("parkCardUsers", "bindingId", req.get("bindingId", ""));
			if (card == null || b == null || !str(b, "cardId").equals(str(card, "cardId")) || !SHARED.equals(str(b, "bindingType"))) {
				return ok(obj("resCode", 1, "resMsg", "This account can not be removed"));
			}
			s.list("parkCardUsers").remove(b);
			return ok(obj("resCode", 0, "resMsg", "Removed"));
		});

		// the owner gives the card up: nobody is bound to it any more
		s.on(P + "deleteCard", req -> {
			JsonObject card = owned(s, req);
			if (card == null) {
				return ok(obj("resCode", 1, "resMsg", "Only the car owner can cancel the card"));
			}
			for (JsonObject b : rows(s, "parkCardUsers", "cardId", str(card, "cardId"))) {
				s.list("parkCardUsers").remove(b);
			}
			return ok(obj("resCode", 0, "resMsg", "The card is cancelled"));
		});

		// the recharge options of a rechargeable card: the car park's month counts at its monthly fee
		s.on(P + "queryRecharge", req -> {
			JsonObject card = bound(s, req);
			JsonArray options = new JsonArray();
			if (card != null && "02".equals(str(card, "cardTypeCode"))) {
				for (JsonElement m : settings(s, s.me(req)).getAsJsonArray("rechargeMonths")) {
					options.add(obj("month", m.getAsString(), "amount", money(fee(card, m.getAsInt())), "isSelected", "0"));
				}
			}
			return ok(obj("mapList", options));
		});

		// places a recharge order; it is paid through the bill payment endpoints
		s.on(P + "goPay", req -> {
			JsonObject u = s.me(req);
			JsonObject card = bound(s, req);
			int months = req.getInt("chargeCount", 0);
			if (card == null || !"02".equals(str(card, "cardTypeCode")) || months <= 0
					|| fee(card, months).compareTo(new BigDecimal(req.get("amount", "-1"))) != 0) {
				return obj("error", "1", "errorMessage", "", "data", obj("resMsg", "This recharge can not be ordered"));
			}
			String orderId = s.newId();
			s.list("payOrders").add(obj("orderId", orderId, "orderNo", "P" + orderId, "orderType", "02",
					"mobileNo", str(u, "mobileNo"), "cardId", str(card, "cardId"), "months", months,
					"amount", money(fee(card, months)), "status", "01", "payMethod", "",
					"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ok(obj("orderId", orderId, "orderNo", "P" + orderId, "resMsg", ""));
		});

		// the caller's recharges: the stored records and the paid recharge orders, newest first
		s.on(P + "payRecord", req -> {
			JsonObject u = s.me(req);
			List<JsonObject> records = new ArrayList<JsonObject>(rows(s, "parkPayRecords", "mobileNo", str(u, "mobileNo")));
			for (JsonObject o : rows(s, "payOrders", "mobileNo", str(u, "mobileNo"))) {
				JsonObject card = s.find("parkCards", "cardId", str(o, "cardId"));
				if ("02".equals(str(o, "orderType")) && "03".equals(str(o, "status")) && card != null) {
					records.add(obj("remark", str(card, "cardType") + " " + str(card, "plateNo") + ", " + str(o, "months") + " months",
							"payMethodName", str(o, "payMethod"), "paidAmount", str(o, "amount"),
							"paidDate", str(o, "createTime").split(" ")[0], "propertyName", ""));
				}
			}
			records.sort((a, b) -> str(b, "paidDate").compareTo(str(a, "paidDate")));
			JsonArray list = new JsonArray();
			for (JsonObject r : records) {
				list.add(obj("remark", str(r, "remark"), "payMethodName", str(r, "payMethodName"), "paidAmount", str(r, "paidAmount"),
						"paidDate", str(r, "paidDate"), "propertyName", str(r, "propertyName")));
			}
			return ok(obj("recordList", list));
		});
	}

	/** The car park settings of the resident's community. */
	static JsonObject settings(StubServer s, JsonObject u) {
		JsonObject set = s.find("parkSettings", "communityId", str(u, "communityId"));
		return set == null ? new JsonObject() : set;
	}

	/** The cards the resident is bound to, as owner or shared user. */
	static List<JsonObject> cards(StubServer s, JsonObject u) {
		List<JsonObject> cards = new ArrayList<JsonObject>();
		for (JsonObject b : rows(s, "parkCardUsers", "mobileNo", str(u, "mobileNo"))) {
			JsonObject card = s.find("parkCards", "cardId", str(b, "cardId"));
			if (card != null && !cards.contains(card)) {
				cards.add(card);
			}
		}
		return cards;
	}

	/** The card named by the request's cardId if the caller is bound to it, else null. */
	static JsonObject bound(StubServer s, StubServer.Req req) {
		for (JsonObject card : cards(s, s.me(req))) {
			if (str(card, "cardId").equals(req.get("cardId", ""))) {
				return card;
			}
		}
		return null;
	}

	/** The card named by the request's cardId if the caller owns it, else null. */
	static JsonObject owned(StubServer s, StubServer.Req req) {
		JsonObject card = bound(s, req);
		return card != null && owner(s, card, s.me(req)) ? card : null;
	}

	static boolean owner(StubServer s, JsonObject card, JsonObject u) {
		return ownerMobile(s, card).equals(str(u, "mobileNo"));
	}

	static String ownerMobile(StubServer s, JsonObject card) {
		for (JsonObject b : rows(s, "parkCardUsers", "cardId", str(card, "cardId"))) {
			if (OWNER.equals(str(b, "bindingType"))) {
				return str(b, "mobileNo");
			}
		}
		return "";
	}

	static BigDecimal fee(JsonObject card, int months) {
		return new BigDecimal(str(card, "monthlyFee")).multiply(BigDecimal.valueOf(months));
	}

	/** The card's end date, moved on by the months of its paid recharge orders. */
	static String endTime(StubServer s, JsonObject card) {
		if (str(card, "endTime").isEmpty()) {
			return "";
		}
		LocalDate end = LocalDate.parse(str(card, "endTime"));
		for (JsonObject o : rows(s, "payOrders", "cardId", str(card, "cardId"))) {
			if ("02".equals(str(o, "orderType")) && "03".equals(str(o, "status"))) {
				end = end.plusMonths(o.get("months").getAsInt());
			}
		}
		return end.toString();
	}
}
