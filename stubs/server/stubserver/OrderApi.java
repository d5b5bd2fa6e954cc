package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AccountApi.C;
import static stubserver.AccountApi.L;
import static stubserver.AccountApi.P;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.shop;
import static stubserver.AccountApi.str;
import static stubserver.MeApi.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the shop orders and the delivery addresses. "addresses": the resident's
 * delivery addresses (isDefault "1" for the one an order takes first). "orders": the resident's orders
 * with their shop, products (id, name, pic, spec, prices, count, refundStatus) and amounts; status "1"
 * waiting for payment, "2" paid and waiting for the shop, "3" accepted, "4" on its way, "5" waiting for
 * receipt, "9" done, "0" cancelled; refundStatus "0" none, "1" all applied for, "2" part applied for;
 * commented "0" not yet, "1" rated (its comment beside it). Each action changes the stored row and the
 * lists and counts follow. Payments are billing stand-ins: they start nothing and the order stays
 * unpaid (a test marks one paid through payTime); an order with nothing to pay is stored paid.
 */
public class OrderApi {

	static final String A = P + "registerUserAddress/";

	public static void register(final StubServer s) {
		// the caller's delivery addresses
		s.on(A + "getUserAddresses", req -> {
			JsonObject u = s.me(req);
			JsonArray matchList = new JsonArray();
			for (JsonObject a : rows(s, "addresses", "mobileNo", str(u, "mobileNo"))) {
				matchList.add(obj("userAddressId", str(a, "userAddressId"), "deliveryName", str(a, "deliveryName"),
						"deliveryTel", str(a, "deliveryTel"), "deliveryAddress", str(a, "deliveryAddress"), "isDefault", str(a, "isDefault")));
			}
			return ok(obj("matchList", matchList));
		});

		// a new address, or one of the caller's changed (userAddressId); isDefault "1" makes it the only default
		s.on(A + "userAddressSave", req -> {
			JsonObject u = s.me(req);
			JsonObject a;
			if (req.get("userAddressId", "").isEmpty()) {
				a = obj("userAddressId", s.newId(), "mobileNo", str(u, "mobileNo"));
				s.list("addresses").add(a);
			} else {
				a = mine(s, "addresses", "userAddressId", req.get("userAddressId"), "mobileNo", u);
				if (a == null) {
					return ok(obj("createResult", 1, "createDescript", "This address does not exist"));
				}
			}
			if ("1".equals(req.get("isDefault"))) {
				for (JsonObject other : rows(s, "addresses", "mobileNo", str(u, "mobileNo"))) {
					other.addProperty("isDefault", "0");
				}
			}
			for (String f : new String[] { "deliveryName", "deliveryTel", "deliveryAddress", "isDefault" }) {
				a.addProperty(f, req.get(f, str(a, f)));
			}
			return ok(obj("createResult", 0, "userAddressId", str(a, "userAddressId")));
		});

		// removes one of the caller's addresses, not the default one
		s.on(A + "deleteUserAddresses", req -> {
			JsonObject u = s.me(req);
			JsonObject a = mine(s, "addresses", "userAddressId", req.get("userAddressId", ""), "mobileNo", u);
			if (a == null || "1".equals(str(a, "isDefault"))) {
				return ok(obj("deleteResult", 1, "deleteDescript", a == null ? "This address does not exist" : "The default address cannot be deleted"));
			}
			s.list("addresses").remove(a);
			return ok(obj("deleteResult", 0));
		});

		// the caller's unused coupons of the shop that an order of saleAmount may use
		s.on(L + "selectCoupons.json", req -> {
			JsonObject u = s.me(req);
			double sale = num(req.get("saleAmount", "0"));
			JsonArray coupons = new JsonArray();
			for (JsonObject c : rows(s, "myCoupons", "mobile", str(u, "mobileNo"))) {
				if (usable(c, req.get("shopId", ""), sale)) {
					coupons.add(obj("id", str(c, "id"), "faceAmount", str(c, "faceAmount"), "consumeAmount", str(c, "consumeAmount"),
							"expireTime", str(c, "expireTime")));
				}
			}
			return obj("code", "001", "msg", "", "coupons", coupons);
		});

		// an order of the shop's products ("id:count,..."): stock checked again and taken, amounts worked out here
		s.on(L + "submitOrder.json", req -> {
			JsonObject u = s.me(req);
			JsonObject shop = s.find("shops", "id", req.get("shopId", ""));
			if (shop == null || !"1".equals(str(shop, "opened"))) {
				return obj("code", "002", "msg", "This shop is closed");
			}
			if (req.get("receiveAddr", "").isEmpty()) {
				return obj("code", "002", "msg", "Please choose a delivery address");
			}
			JsonArray skus = new JsonArray();
			List<JsonObject> products = new ArrayList<JsonObject>();
			double sale = 0;
			int count = 0;
			for (String item : req.get("skus", "").split(",")) {
				String[] idCount = item.split(":");
				JsonObject p = idCount.length == 2 ? s.find("products", "id", idCount[0]) : null;
				int n = idCount.length == 2 ? Integer.parseInt(idCount[1]) : 0;
				if (p == null || !str(p, "shopId").equals(str(shop, "id")) || n <= 0) {
					return obj("code", "002", "msg", "Your cart holds no products of this shop");
				}
				if (!"1".equals(str(p, "shelved")) || Integer.parseInt(str(p, "stock")) < n) {
					return obj("code", "002", "msg", str(p, "name") + " is sold out or short of stock");
				}
				products.add(p);
				skus.add(obj("id", str(p, "id"), "name", str(p, "name"), "pic", str(p, "pic"), "spec", str(p, "spec"),
						"salePrice", str(p, "salePrice"), "origPrice", str(p, "origPrice"), "count", String.valueOf(n), "refundStatus", "0"));
				sale += num(str(p, "salePrice")) * n;
				count += n;
			}
			double fee = sale >= num(str(shop, "freeDeliveryAmount")) && num(str(shop, "freeDeliveryAmount")) > 0 ? 0 : num(str(shop, "deliveryFee"));
			JsonObject coupon = req.get("couponId", "").isEmpty() ? null
					: mine(s, "myCoupons", "id", req.get("couponId"), "mobile", u);
			if (!req.get("couponId", "").isEmpty() && (coupon == null || !usable(coupon, str(shop, "id"), sale))) {
				return obj("code", "002", "msg", "This coupon cannot be used");
			}
			double face = coupon == null ? 0 : num(str(coupon, "faceAmount"));
			double pay = Math.max(0, sale + fee - face);
			for (int i = 0; i < products.size(); i++) {
				JsonObject p = products.get(i);
				p.addProperty("stock", String.valueOf(Integer.parseInt(str(p, "stock")) - skus.get(i).getAsJsonObject().get("count").getAsInt()));
			}
			if (coupon != null) {
				coupon.addProperty("status", "1");
			}
			String id = s.newId();
			String time = now();
			s.list("orders").add(obj("id", id, "mobile", str(u, "mobileNo"), "communityCode", req.get("communityCode", ""),
					"shopId", str(shop, "id"), "type", "1", "status", pay > 0 ? "1" : "2", "refundStatus", "0", "commented", "0",
					"bn", time.replaceAll("\\D", "") + id, "createTime", time, "payTime", pay > 0 ? "" : time,
					"remark", req.get("remark", ""), "receiver", req.get("receiver", ""), "receiveTel", req.get("receiveTel", ""),
					"receiveAddr", req.get("receiveAddr", ""), "saleAmount", money(sale), "deliveryFee", money(fee),
					"couponId", coupon == null ? "" : str(coupon, "id"), "couponAmount", money(face), "payAmount", money(pay),
					"skuCount", String.valueOf(count), "skus", skus));
			return obj("code", "001", "msg", "", "orderId", id, "saleAmount", money(sale), "payAmount", money(pay));
		});

		// how an order may be paid (1 WeChat, 2 Alipay) and whether it is paid
		s.on(L + "queryOrderPayStatus.json", req -> {
			JsonObject o = order(s, req);
			if (o == null) {
				return obj("code", "002", "msg", "This order does not exist");
			}
			return obj("code", "001", "msg", "", "payModes", "1,2", "payStatus", str(o, "payTime").isEmpty() ? "0" : "1");
		});

		// a WeChat payment for an unpaid order: the stand-in's prepay answer, on which nothing is ever paid
		s.on(L + "applyWeixinPay.json", req -> {
			JsonObject o = unpaid(s, req);
			if (o == null) {
				return obj("code", "002", "msg", "This order cannot be paid");
			}
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			return obj("code", "001", "msg", "", "appid", "wxstandin", "partnerid", "standin", "prepayid", "prepay" + str(o, "bn"),
					"package", "Sign=WXPay", "noncestr", s.newId(), "timestamp", time, "sign", "standin");
		});

		// an Alipay payment for an unpaid order: the order string the stand-in's PayTask takes, never paid
		s.on(L + "applyAliPay.json", req -> {
			JsonObject o = unpaid(s, req);
			if (o == null) {
				return obj("code", "002", "msg", "This order cannot be paid");
			}
			return obj("code", "001", "msg", "", "orderInfo", "out_trade_no=\"" + str(o, "bn") + "\"&total_fee=\""
					+ str(o, "payAmount") + "\"&subject=\"Order " + str(o, "bn") + "\"");
		});

		// the caller's orders of the community, of one tab (status, see tab) or all, newest first, a page at a time
		s.on(L + "queryOrders.json", req -> {
			JsonObject u = s.me(req);
			String status = req.get("status", "");
			List<JsonObject> mine = rows(s, "orders", "mobile", str(u, "mobileNo"));
			JsonArray all = new JsonArray();
			for (int i = mine.size() - 1; i >= 0; i--) {
				JsonObject o = mine.get(i);
				if (str(o, "communityCode").equals(req.get("communityCode")) && (status.isEmpty() || status.equals(tab(o)))) {
					all.add(view(s, o));
				}
			}
			return obj("code", "001", "msg", "", "total", String.valueOf(all.size()),
					"orders", page(all, req.getInt("pageNo", 1), req.getInt("pageSize", 15)));
		});

		// one of the caller's orders
		s.on(L + "queryOrder.json", req -> {
			JsonObject o = order(s, req);
			if (o == null) {
				return obj("code", "002", "msg", "This order does not exist");
			}
			return obj("code", "001", "msg", "", "order", view(s, o));
		});

		// cancels an unpaid order: its stock and coupon come back
		s.on(L + "cancelOrder.json", req -> {
			JsonObject o = order(s, req);
			if (o == null || !"1".equals(str(o, "status"))) {
				return obj("code", "002", "msg", "This order can no longer be cancelled");
			}
			for (JsonElement e : o.getAsJsonArray("skus")) {
				JsonObject p = s.find("products", "id", str(e.getAsJsonObject(), "id"));
				if (p != null) {
					p.addProperty("stock", String.valueOf(Integer.parseInt(str(p, "stock")) + e.getAsJsonObject().get("count").getAsInt()));
				}
			}
			JsonObject coupon = s.find("myCoupons", "id", str(o, "couponId"));
			if (coupon != null) {
				coupon.addProperty("status", "0");
			}
			o.addProperty("status", "0");
			return obj("code", "001", "msg", "", "status", "0");
		});

		// the goods of a delivered order were received: it is done
		s.on(L + "confirmReceipt.json", req -> {
			JsonObject o = order(s, req);
			if (o == null || !"5".equals(str(o, "status"))) {
				return obj("code", "002", "msg", "This order is not delivered yet");
			}
			o.addProperty("status", "9");
			o.addProperty("completeTime", now());
			return obj("code", "001", "msg", "", "status", "9");
		});

		// removes a cancelled or done order
		s.on(L + "deleteOrder.json", req -> {
			JsonObject o = order(s, req);
			if (o == null || !"0".equals(str(o, "status")) && !"9".equals(str(o, "status"))) {
				return obj("code", "002", "msg", "Only cancelled or finished orders can be deleted");
			}
			s.list("orders").remove(o);
			return obj("code", "001", "msg", "");
		});

		// a refund of some or all of a paid order's products, for the shop to check
		s.on(L + "applyRefund.json", req -> {
			JsonObject o = order(s, req);
			String status = o == null ? "" : str(o, "status");
			if (o == null || !status.matches("[2-59]") || !"0".equals(str(o, "refundStatus"))) {
				return obj("code", "002", "msg", "This order cannot be refunded");
			}
			if (num(req.get("refundAmount", "0")) <= 0 || num(req.get("refundAmount", "0")) > num(str(o, "payAmount"))) {
				return obj("code", "002", "msg", "The refund amount is wrong");
			}
			List<String> ids = java.util.Arrays.asList(req.get("skus", "").split(","));
			int chosen = 0;
			for (JsonElement e : o.getAsJsonArray("skus")) {
				if (ids.contains(str(e.getAsJsonObject(), "id"))) {
					e.getAsJsonObject().addProperty("refundStatus", "1");
					chosen++;
				}
			}
			if (chosen == 0) {
				return obj("code", "002", "msg", "Please choose the products to refund");
			}
			o.addProperty("refundStatus", chosen == o.getAsJsonArray("skus").size() ? "1" : "2");
			o.addProperty("refundAmount", req.get("refundAmount"));
			o.addProperty("refundRemark", req.get("remark", ""));
			return obj("code", "001", "msg", "");
		});

		// the rating of a done order, with the pictures uploaded before (imgIds)
		s.on(L + "submitComment.json", req -> {
			JsonObject o = order(s, req);
			if (o == null || !"9".equals(str(o, "status")) || !"0".equals(str(o, "commented"))) {
				return obj("code", "002", "msg", "This order cannot be rated");
			}
			int score = req.getInt("score", 0);
			if (score < 1 || score > 5) {
				return obj("code", "002", "msg", "Please give 1 to 5 stars");
			}
			List<String> imgs = new ArrayList<String>();
			for (String id : req.get("imgIds", "").split(",")) {
				if (s.uploads.containsKey(id)) {
					imgs.add("/img/upload" + id + ".jpg");
				}
			}
			o.add("comment", obj("score", String.valueOf(score), "problems", score < 4 ? req.get("problems", "") : "",
					"content", req.get("content", ""), "imgs", String.join(",", imgs), "reply", ""));
			o.addProperty("commented", "1");
			return obj("code", "001", "msg", "");
		});

		// a picture (multipart part attFile), served afterwards as /img/upload<id>.jpg
		s.on(C + "uploadFile.json", req -> {
			s.me(req);
			final byte[] file = req.files.get("attFile");
			if (file == null || file.length == 0) {
				return obj("code", "002", "msg", "No file");
			}
			String id = s.newId();
			s.uploads.put(id, file);
			s.on("/img/upload" + id + ".jpg", r -> file);
			return obj("code", "001", "msg", "", "id", id);
		});
	}

	/**
	 * The tab of the order list (and the Me tab's count) an order is under: "1" to pay, "2" to be delivered
	 * (paid, accepted), "3" to be received (on its way, delivered), "4" to be rated; "" none.
	 */
	static String tab(JsonObject o) {
		switch (str(o, "status")) {
		case "1":
			return "1";
		case "2":
		case "3":
			return "2";
		case "4":
		case "5":
			return "3";
		case "9":
			return "0".equals(str(o, "commented")) ? "4" : "";
		default:
			return "";
		}
	}

	/** An order as the app reads it: its shop, its products with their stock now, without the stand-in's own keys. */
	static JsonObject view(StubServer s, JsonObject o) {
		JsonObject v = o.deepCopy();
		for (String key : new String[] { "mobile", "communityCode", "shopId", "couponId", "saleAmount", "refundAmount", "refundRemark" }) {
			v.remove(key);
		}
		JsonObject shop = s.find("shops", "id", str(o, "shopId"));
		v.add("shop", shop == null ? obj("id", str(o, "shopId"), "name", "") : shop(shop));
		for (String key : new String[] { "statusTip", "payTime", "payMode", "deliveryTime", "completeTime", "consumerTel", "groupActivityId" }) {
			if (!v.has(key)) {
				v.addProperty(key, "");
			}
		}
		for (JsonElement e : v.getAsJsonArray("skus")) {
			JsonObject p = s.find("products", "id", str(e.getAsJsonObject(), "id"));
			if (p != null) {
				e.getAsJsonObject().addProperty("shelved", str(p, "shelved"));
				e.getAsJsonObject().addProperty("stock", str(p, "stock"));
				e.getAsJsonObject().addProperty("stockStatus", "0".equals(str(p, "stock")) ? "3" : "1");
			}
		}
		return v;
	}

	/** The caller's order of the request's orderId, or null. */
	static JsonObject order(StubServer s, StubServer.Req req) {
		return mine(s, "orders", "id", req.get("orderId", ""), "mobile", s.me(req));
	}

	/** The caller's order of the request's orderId while it waits for payment, or null. */
	static JsonObject unpaid(StubServer s, StubServer.Req req) {
		JsonObject o = order(s, req);
		return o != null && "1".equals(str(o, "status")) && str(o, "payTime").isEmpty() ? o : null;
	}

	/** The row under key with that id whose owner field is the caller's mobile number, or null. */
	static JsonObject mine(StubServer s, String key, String idField, String id, String owner, JsonObject u) {
		JsonObject row = s.find(key, idField, id);
		return row != null && str(row, owner).equals(str(u, "mobileNo")) ? row : null;
	}

	/** An unused, unexpired coupon of the shop whose minimum the sale reaches. */
	static boolean usable(JsonObject coupon, String shopId, double sale) {
		return "0".equals(str(coupon, "status")) && str(coupon, "shopId").equals(shopId) && !ShopApi.expired(coupon)
				&& num(str(coupon, "consumeAmount")) <= sale;
	}

	static double num(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double value) {
		return String.format(java.util.Locale.US, "%.2f", value);
	}
}
