package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.AccountApi.L;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;

/**
 * Stand-in endpoints of the group buys and of the resident's coupons: the community's group buys
 * (status and time left worked out from startTime/endTime), one group buy, joining it (an unpaid
 * order of type "2" stored under "orders", the order key of OrderApi, with its group state in
 * "groupStatus": "1" grouping, "2" grouped, "3" failed, "4" left; paid when payTime is set), my
 * group buys, leaving one, and my coupons by status (the "myCoupons" rows that claiming a coupon
 * stores).
 * Data keys: "groupActivities" (a group buy with its shop and product), "orders", "myCoupons"
 * (status "0" not used, "1" used; an unused one past expireTime is invalid).
 */
public class PromoApi {

	public static void register(final StubServer s) {
		// the community's group buys, a page at a time
		s.on(L + "queryGroupActivities.json", req -> {
			JsonArray all = new JsonArray();
			for (JsonObject g : rows(s, "groupActivities", "communityId", req.get("communityCode", ""))) {
				all.add(activity(g));
			}
			int pageSize = req.getInt("pageSize", 15);
			return obj("code", "001", "msg", "", "total", all.size(), "pageCount", (all.size() + pageSize - 1) / pageSize,
					"activities", page(all, req.getInt("pageNo", 1), pageSize));
		});

		// one group buy
		s.on(L + "queryGroupActivity.json", req -> {
			JsonObject g = s.find("groupActivities", "id", req.get("activityId", ""));
			if (g == null) {
				return obj("code", "002", "msg", "This group buy does not exist");
			}
			return obj("code", "001", "msg", "", "activity", activity(g));
		});

		// joins a group buy: one piece at the group price, an unpaid order
		s.on(L + "submitGroupOrder.json", req -> {
			JsonObject u = s.me(req);
			JsonObject g = s.find("groupActivities", "id", req.get("activityId", ""));
			if (g == null) {
				return obj("code", "002", "msg", "This group buy does not exist");
			}
			if (!"1".equals(str(activity(g), "status"))) {
				return obj("code", "002", "msg", "This group buy is not open");
			}
			JsonObject shop = s.find("shops", "id", str(g, "shopId"));
			JsonObject sku = g.getAsJsonObject("sku").deepCopy();
			sku.addProperty("count", "1");
			sku.addProperty("refundStatus", "0");
			JsonArray skus = new JsonArray();
			skus.add(sku);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			String id = s.newId();
			String price = OrderApi.money(OrderApi.num(str(sku, "salePrice")));
			s.list("orders").add(obj("id", id, "type", "2", "bn", "G" + now.replaceAll("\\D", "") + id,
					"communityCode", req.get("communityCode", ""), "mobile", str(u, "mobileNo"), "shopId", str(g, "shopId"),
					"consumerTel", shop == null ? "" : str(shop, "consumerTel"),
					"status", "1", "refundStatus", "0", "commented", "0", "groupStatus", "1", "groupActivityId", str(g, "id"),
					"createTime", now, "payTime", "", "remark", req.get("remark", ""), "receiver", req.get("receiver", ""),
					"receiveTel", req.get("receiveTel", ""), "receiveAddr", req.get("receiveAddr", ""),
					"saleAmount", price, "deliveryFee", "0.00", "couponAmount", "0.00", "skuCount", "1",
					"payAmount", price, "skus", skus));
			return obj("code", "001", "msg", "", "orderId", id, "saleAmount", price, "payAmount", price);
		});

		// the resident's group-buy orders in the community, newest first, a page at a time
		s.on(L + "queryGroupOrders.json", req -> {
			JsonArray all = new JsonArray();
			for (JsonObject o : rows(s, "orders", "mobile", str(s.me(req), "mobileNo"))) {
				JsonObject g = s.find("groupActivities", "id", str(o, "groupActivityId"));
				if ("2".equals(str(o, "type")) && g != null && str(o, "communityCode").equals(req.get("communityCode"))) {
					// an order cancelled in the order list has left its group too
					String status = "0".equals(str(o, "status")) && "1".equals(str(o, "groupStatus")) ? "4" : str(o, "groupStatus");
					all.add(obj("id", str(o, "id"), "status", status, "refundStatus", str(o, "refundStatus"),
							"consumerTel", str(o, "consumerTel"), "activity", activity(g)));
				}
			}
			JsonArray newest = new JsonArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				newest.add(all.get(i));
			}
			int pageSize = req.getInt("pageSize", 15);
			return obj("code", "001", "msg", "", "total", all.size(), "pageCount", (all.size() + pageSize - 1) / pageSize,
					"orders", page(newest, req.getInt("pageNo", 1), pageSize));
		});

		// leaves a group still forming: the order is cancelled, a paid one waits for its refund
		s.on(L + "cancelGroupOrder.json", req -> {
			JsonObject o = s.find("orders", "id", req.get("orderId", ""));
			if (o == null || !"2".equals(str(o, "type")) || !str(o, "mobile").equals(str(s.me(req), "mobileNo"))) {
				return obj("code", "002", "msg", "This order does not exist");
			}
			if (!"1".equals(str(o, "groupStatus"))) {
				return obj("code", "002", "msg", "This group can no longer be left");
			}
			boolean paid = !str(o, "payTime").isEmpty();
			o.addProperty("groupStatus", "4");
			o.addProperty("status", "0");
			o.addProperty("refundStatus", paid ? "1" : "0");
			return obj("code", "001", "msg", "", "status", "4", "refundStatus", str(o, "refundStatus"));
		});

		// the resident's coupons, newest first: status 0 not used (and not expired), 1 used, 2 expired unused
		s.on(L + "queryCoupons.json", req -> {
			String status = req.get("status", "0");
			JsonArray all = new JsonArray();
			java.util.List<JsonObject> mine = rows(s, "myCoupons", "mobile", str(s.me(req), "mobileNo"));
			mine.sort((a, b) -> str(b, "grantTime").compareTo(str(a, "grantTime")));
			for (JsonObject c : mine) {
				String state = "1".equals(str(c, "status")) ? "1" : ShopApi.expired(c) ? "2" : "0";
				if (state.equals(status)) {
					all.add(obj("id", str(c, "id"), "grantTime", str(c, "grantTime"), "expireTime", str(c, "expireTime"),
							"consumeAmount", str(c, "consumeAmount"), "faceAmount", str(c, "faceAmount"),
							"shopId", str(c, "shopId"), "shopName", str(c, "shopName")));
				}
			}
			int pageSize = req.getInt("pageSize", 15);
			return obj("code", "001", "msg", "", "pageCount", (all.size() + pageSize - 1) / pageSize,
					"coupons", page(all, req.getInt("pageNo", 1), pageSize));
		});
	}

	/**
	 * A group buy as the app reads it: status 0 before startTime, 1 until endTime (with leftTime, the
	 * seconds left), 2 after; without the stand-in's own keys.
	 */
	static JsonObject activity(JsonObject row) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		long start = f.parse(str(row, "startTime")).getTime();
		long end = f.parse(str(row, "endTime")).getTime();
		JsonObject a = row.deepCopy();
		a.remove("communityId");
		a.remove("shopId");
		a.remove("recommend");
		a.addProperty("status", now < start ? 0 : now < end ? 1 : 2);
		a.addProperty("leftTime", now < start || now >= end ? 0 : (end - now) / 1000);
		return a;
	}
}
