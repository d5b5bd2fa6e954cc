package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the property bills: the community's pay settings, a house's bills (month
 * list, old-style term list, one month's items), placing a payment order, the order's status, the
 * payment channels' requests and the payment records. Bills are the "bills" rows (one fee item of
 * one month of a house); an item is paid when its status is "Y" or an order holding it has status
 * "03". Orders ("payOrders") stay "01" (unpaid): no payment service confirms them.
 */
public class BillApi {

	static final String P = AccountApi.P;

	public static void register(final StubServer s) {
		// which bill screen and which payment methods the community has (orderType 01 bills, 02 parking)
		s.on(P + "fee/payCommunitySet", req -> {
			JsonObject set = settings(s, s.me(req), req.get("orderType", "01"));
			JsonObject data = new JsonObject();
			for (String key : new String[] { "openFee", "openPay", "isAli", "isWft", "isWx" }) {
				data.addProperty(key, set == null ? "" : str(set, key));
			}
			return ok(data);
		});

		// the month list: the 12 months up to the newest, older unpaid amounts summed
		s.on(P + "fee/receivableList", req -> {
			Map<String, List<JsonObject>> months = months(s, s.me(req), req.get("propertyId", ""));
			String from = windowStart(months);
			BigDecimal unpaid = BigDecimal.ZERO;
			BigDecimal before = BigDecimal.ZERO;
			JsonArray list = new JsonArray();
			for (Map.Entry<String, List<JsonObject>> m : months.entrySet()) {
				BigDecimal owed = sum(s, m.getValue(), true);
				unpaid = unpaid.add(owed);
				if (m.getKey().compareTo(from) < 0) {
					before = before.add(owed);
				} else {
					list.add(obj("chargeMonth", m.getKey(), "status", owed.signum() == 0 ? "Y" : "N",
							"totalAmount", money(sum(s, m.getValue(), false)), "payAmount", money(owed)));
				}
			}
			JsonObject account = s.find("billAccounts", "houseId", req.get("propertyId", ""));
			return ok(obj("balance", money(account == null ? BigDecimal.ZERO : new BigDecimal(str(account, "balance"))),
					"totalAmount", money(unpaid), "beforeAmountDesc", "Unpaid before " + from,
					"beforeAmount", money(before), "dataList", list));
		});

		// the old-style bill: the same months as terms with their fee items
		s.on(P + "customerbillimport/findCustomerSelfBill", req -> {
			Map<String, List<JsonObject>> months = months(s, s.me(req), req.get("propertyId", ""));
			if (months.isEmpty()) {
				return ok(obj("hasResult", "0"));
			}
			String from = windowStart(months);
			BigDecimal unpaid = BigDecimal.ZERO;
			BigDecimal before = BigDecimal.ZERO;
			JsonArray terms = new JsonArray();
			for (Map.Entry<String, List<JsonObject>> m : months.entrySet()) {
				BigDecimal owed = sum(s, m.getValue(), true);
				unpaid = unpaid.add(owed);
				if (m.getKey().compareTo(from) < 0) {
					before = before.add(owed);
					continue;
				}
				JsonArray items = new JsonArray();
				for (JsonObject b : m.getValue()) {
					items.add(obj("feeItem", str(b, "chargeItemName"), "value", money(total(b)),
							"feeItemStatus", paid(s, b) ? "01" : "02"));
				}
				terms.add(obj("month", m.getKey(), "status", owed.signum() == 0 ? "1" : "0",
						"feeTotal", money(sum(s, m.getValue(), false)), "notPayTotal", money(owed), "feeItemList", items));
			}
			JsonObject account = s.find("billAccounts", "houseId", req.get("propertyId", ""));
			return ok(obj("hasResult", "1", "prestore", account == null ? null : "¥" + money(new BigDecimal(str(account, "balance"))),
					"receivableCount", "¥" + money(unpaid), "termBeforeDesc", "Unpaid before " + from,
					"termBeforeMoney", "¥" + money(before), "termFeeList", terms));
		});

		// one month's fee items
		s.on(P + "fee/chargeMonthDetail", req -> {
			List<JsonObject> bills = months(s, s.me(req), req.get("propertyId", "")).get(req.get("chargeMonth", ""));
			bills = bills == null ? new ArrayList<JsonObject>() : bills;
			JsonArray list = new JsonArray();
			for (JsonObject b : bills) {
				list.add(obj("feeType", str(b, "feeType"), "chargeItemName", str(b, "chargeItemName"),
						"status", paid(s, b) ? "02" : "01", "receivableAmount", str(b, "receivableAmount"),
						"receivablePenalty", str(b, "receivablePenalty"), "totalAmount", money(total(b)),
						"recordMsg", str(b, "recordMsg")));
			}
			return ok(obj("totalAmount", money(sum(s, bills, false)), "payAmount", money(sum(s, bills, true)), "dataList", list));
		});

		// the unpaid months, each with the ids of its unpaid items
		s.on(P + "fee/receivablePayList", req -> {
			BigDecimal unpaid = BigDecimal.ZERO;
			JsonArray list = new JsonArray();
			for (Map.Entry<String, List<JsonObject>> m : months(s, s.me(req), req.get("propertyId", "")).entrySet()) {
				StringBuilder ids = new StringBuilder();
				for (JsonObject b : m.getValue()) {
					if (!paid(s, b)) {
						ids.append(ids.length() > 0 ? "," : "").append(str(b, "id"));
					}
				}
				BigDecimal owed = sum(s, m.getValue(), true);
				if (owed.signum() > 0) {
					unpaid = unpaid.add(owed);
					list.add(obj("chargeMonth", m.getKey(), "payAmount", money(owed),
							"totalAmount", money(sum(s, m.getValue(), false)), "receivableIds", ids.toString()));
				}
			}
			return ok(obj("payAmount", money(unpaid), "dataList", list));
		});

		// places an order for the chosen unpaid items of the caller's houses
		s.on(P + "fee/goPay", req -> {
			JsonObject u = s.me(req);
			BigDecimal amount = BigDecimal.ZERO;
			JsonArray ids = new JsonArray();
			for (String id : req.get("receivableIds", "").split(",")) {
				JsonObject b = s.find("bills", "id", id);
				if (b == null || !owns(s, u, str(b, "houseId")) || paid(s, b)) {
					return ok(obj("status", "false", "statusMsg", "The chosen bills are not unpaid bills of your house"));
				}
				amount = amount.add(total(b));
				ids.add(id);
			}
			String orderId = s.newId();
			s.list("payOrders").add(obj("orderId", orderId, "orderNo", "B" + orderId, "orderType", "01",
					"mobileNo", str(u, "mobileNo"), "receivableIds", ids, "amount", money(amount), "status", "01",
					"payMethod", "", "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ok(obj("status", "true", "orderId", orderId, "statusMsg", ""));
		});

		// 01 unpaid, 02 processing, 03 paid, 04 cancelled
		s.on(P + "fee/orderStatus", req -> {
			JsonObject order = order(s, req);
			return order == null ? fail("No such order") : ok(obj("status", str(order, "status")));
		});

		// the payment channels: what each SDK needs to start paying the order
		s.on(P + "wftpay/payRequest", req -> {
			JsonObject order = payable(s, req, "SwiftPass");
			return order == null ? fail("This order can not be paid") : ok(obj("wftPayTokenId", UUID.randomUUID().toString(),
					"orderNo", str(order, "orderNo"), "wxKey", "", "appid", str(settings(s, s.me(req), "01"), "wxAppId")));
		});
		s.on(P + "wxpay/payRequest", req -> {
			JsonObject order = payable(s, req, "WeChat");
			if (order == null) {
				return fail("This order can not be paid");
			}
			String nonce = UUID.randomUUID().toString().replace("-", "");
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String prepay = "wx" + str(order, "orderNo");
			String appid = str(settings(s, s.me(req), "01"), "wxAppId");
			return obj("error", "0", "errorMessage", "", "data", obj("appid", appid, "partnerid", "1000000001",
					"prepayid", prepay, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
					"sign", Integer.toHexString((appid + prepay + nonce + time).hashCode()).toUpperCase()));
		});
		s.on(P + "alipay/payRequest", req -> {
			JsonObject order = payable(s, req, "Alipay");
			return order == null ? fail("This order can not be paid") : ok(obj("params", "out_trade_no=\"" + str(order, "orderNo")
					+ "\"&subject=\"" + ("01".equals(str(order, "orderType")) ? "Property fee" : "Month card") + "\"&total_fee=\""
					+ str(order, "amount") + "\""));
		});

		// the caller's payments: the stored records and the paid orders, newest first
		s.on(P + "fee/payRecord", req -> {
			JsonObject u = s.me(req);
			List<JsonObject> records = new ArrayList<JsonObject>(rows(s, "billPayRecords", "mobileNo", str(u, "mobileNo")));
			for (JsonObject o : rows(s, "payOrders", "mobileNo", str(u, "mobileNo"))) {
				if ("01".equals(str(o, "orderType")) && "03".equals(str(o, "status"))) {
					records.add(obj("remark", "Property fee, order " + str(o, "orderNo"), "payMethodName", str(o, "payMethod"),
							"paidAmount", str(o, "amount"), "paidDate", str(o, "createTime").split(" ")[0]));
				}
			}
			records.sort((a, b) -> str(b, "paidDate").compareTo(str(a, "paidDate")));
			JsonArray list = new JsonArray();
			for (JsonObject r : records) {
				list.add(obj("remark", str(r, "remark"), "payMethodName", str(r, "payMethodName"),
						"paidAmount", str(r, "paidAmount"), "paidDate", str(r, "paidDate")));
			}
			return ok(obj("recordList", list));
		});
	}

	/** The pay settings of the resident's community for the order type. */
	static JsonObject settings(StubServer s, JsonObject u, String orderType) {
		for (JsonObject set : rows(s, "billSettings", "communityId", str(u, "communityId"))) {
			if (orderType.equals(str(set, "orderType"))) {
				return set;
			}
		}
		return null;
	}

	/** Whether the house is one of the resident's houses. */
	static boolean owns(StubServer s, JsonObject u, String houseId) {
		for (JsonObject check : rows(s, "houseChecks", "mobileNo", str(u, "mobileNo"))) {
			if (str(check, "houseId").equals(houseId)) {
				return true;
			}
		}
		return false;
	}

	/** The bills of one of the resident's houses by month, newest month first (none for another's house). */
	static Map<String, List<JsonObject>> months(StubServer s, JsonObject u, String houseId) {
		Map<String, List<JsonObject>> months = new TreeMap<String, List<JsonObject>>(java.util.Collections.reverseOrder());
		if (owns(s, u, houseId)) {
			for (JsonObject b : rows(s, "bills", "houseId", houseId)) {
				months.computeIfAbsent(str(b, "chargeMonth"), k -> new ArrayList<JsonObject>()).add(b);
			}
		}
		return months;
	}

	/** The first month listed: 11 months before the newest. */
	static String windowStart(Map<String, List<JsonObject>> months) {
		if (months.isEmpty()) {
			return "";
		}
		String[] newest = months.keySet().iterator().next().split("-");
		int m = Integer.parseInt(newest[0]) * 12 + Integer.parseInt(newest[1]) - 1 - 11;
		return String.format("%04d-%02d", m / 12, m % 12 + 1);
	}

	static BigDecimal total(JsonObject bill) {
		BigDecimal penalty = str(bill, "receivablePenalty").isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(bill, "receivablePenalty"));
		return new BigDecimal(str(bill, "receivableAmount")).add(penalty);
	}

	/** The sum of the bills' totals, of the unpaid ones only if unpaidOnly. */
	static BigDecimal sum(StubServer s, List<JsonObject> bills, boolean unpaidOnly) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject b : bills) {
			if (!unpaidOnly || !paid(s, b)) {
				sum = sum.add(total(b));
			}
		}
		return sum;
	}

	static boolean paid(StubServer s, JsonObject bill) {
		if ("Y".equals(str(bill, "status"))) {
			return true;
		}
		for (JsonElement e : s.list("payOrders")) {
			JsonObject o = e.getAsJsonObject();
			if ("03".equals(str(o, "status")) && o.has("receivableIds")
					&& o.getAsJsonArray("receivableIds").contains(bill.get("id"))) {
				return true;
			}
		}
		return false;
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The caller's order named by the request's orderId, or null. */
	static JsonObject order(StubServer s, StubServer.Req req) {
		JsonObject order = s.find("payOrders", "orderId", req.get("orderId", ""));
		return order != null && str(order, "mobileNo").equals(str(s.me(req), "mobileNo")) ? order : null;
	}

	/** The caller's unpaid order, noted as being paid by the method; null when there is none. */
	static JsonObject payable(StubServer s, StubServer.Req req, String method) {
		JsonObject order = order(s, req);
		if (order == null || !"01".equals(str(order, "status"))) {
			return null;
		}
		order.addProperty("payMethod", method);
		return order;
	}
}
