package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.AccountApi.L;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.shop;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;

/**
 * Stand-in endpoints of the community shops: a shop with its product catalogs, products (stock,
 * shelved) and coupons, search, the stock check of the cart, claiming a coupon (stored for the
 * resident under "myCoupons"), promotion activities and applying to open a shop. The shop list
 * itself is in AccountApi.
 * Data keys: "shops", "productCatalogs" (categories of a shop, each with its sub-catalogs),
 * "products", "shopCoupons" (status "1" active, "0" not activated), "myCoupons", "shopApplies",
 * "specialActivities" (promotions of the community's products, status "0" not started, "1" on, "2" ended).
 */
public class ShopApi {

	public static void register(final StubServer s) {
		// one shop
		s.on(L + "queryShop.json", req -> {
			JsonObject row = s.find("shops", "id", req.get("shopId", ""));
			if (row == null) {
				return obj("code", "002", "msg", "This shop does not exist");
			}
			return obj("code", "001", "msg", "", "shop", shop(row));
		});

		// the shop's categories, each with its sub-catalogs
		s.on(L + "querySkuCatalogs.json", req -> {
			JsonArray categorys = new JsonArray();
			for (JsonObject c : rows(s, "productCatalogs", "shopId", req.get("shopId", ""))) {
				categorys.add(obj("id", str(c, "id"), "name", str(c, "name"), "catalogs", c.get("catalogs").deepCopy()));
			}
			return obj("code", "001", "msg", "", "categorys", categorys);
		});

		// the shop's coupons that can be claimed now
		s.on(L + "queryShopCoupons.json", req -> {
			JsonArray coupons = new JsonArray();
			for (JsonObject c : rows(s, "shopCoupons", "shopId", req.get("shopId", ""))) {
				if ("1".equals(str(c, "status")) && !expired(c)) {
					coupons.add(obj("id", str(c, "id"), "consumeCode", str(c, "consumeCode"), "faceAmount", str(c, "faceAmount"),
							"consumeAmount", str(c, "consumeAmount"), "expireTime", str(c, "expireTime")));
				}
			}
			return obj("code", "001", "msg", "", "coupons", coupons);
		});

		// the products on shelf of a category (with its sub-catalogs) or of one sub-catalog, a page at a time
		s.on(L + "querySkus.json", req -> {
			String catalogId = req.get("catalogId", "");
			JsonObject category = s.find("productCatalogs", "id", catalogId);
			JsonArray all = new JsonArray();
			for (JsonElement e : s.list("products")) {
				JsonObject p = e.getAsJsonObject();
				if ("1".equals(str(p, "shelved")) && (str(p, "catalogId").equals(catalogId)
						|| category != null && hasCatalog(category, str(p, "catalogId")))) {
					all.add(sku(s, p));
				}
			}
			return obj("code", "001", "msg", "", "total", String.valueOf(all.size()),
					"skus", page(all, req.getInt("pageNo", 1), req.getInt("pageSize", 15)));
		});

		// the shop's products on shelf whose name or description holds the keyword
		s.on(L + "searchSkus.json", req -> {
			String keyword = req.get("keyword", "").toLowerCase();
			JsonArray all = new JsonArray();
			for (JsonObject p : rows(s, "products", "shopId", req.get("shopId", ""))) {
				if ("1".equals(str(p, "shelved"))
						&& (str(p, "name").toLowerCase().contains(keyword) || str(p, "intro").toLowerCase().contains(keyword))) {
					all.add(sku(s, p));
				}
			}
			return obj("code", "001", "msg", "", "total", String.valueOf(all.size()),
					"skus", page(all, req.getInt("pageNo", 1), req.getInt("pageSize", 15)));
		});

		// price, stock and shelf state of the cart's products
		s.on(L + "querySkuStatus.json", req -> {
			JsonArray skus = new JsonArray();
			for (String id : req.get("skuIds", "").split(",")) {
				JsonObject p = s.find("products", "id", id);
				if (p != null) {
					skus.add(sku(s, p));
				}
			}
			return obj("code", "001", "msg", "", "skus", skus);
		});

		// one product with its shop
		s.on(L + "querySku.json", req -> {
			JsonObject p = s.find("products", "id", req.get("skuId", ""));
			if (p == null) {
				return obj("code", "002", "msg", "This product does not exist");
			}
			JsonObject sku = sku(s, p);
			JsonObject row = s.find("shops", "id", str(p, "shopId"));
			sku.add("shop", row == null ? null : shop(row));
			return obj("code", "001", "msg", "", "sku", sku);
		});

		// claims a coupon by its code for the signed-in resident: 147 already claimed, 357 not activated
		s.on(L + "pickupCoupons.json", req -> {
			JsonObject u = s.me(req);
			JsonObject c = s.find("shopCoupons", "consumeCode", req.get("consumeCode", ""));
			if (c == null) {
				return obj("code", "002", "msg", "This coupon code does not exist");
			}
			for (JsonObject mine : rows(s, "myCoupons", "mobile", str(u, "mobileNo"))) {
				if (str(mine, "couponId").equals(str(c, "id"))) {
					return obj("code", "147", "msg", "You have already claimed this coupon");
				}
			}
			if (!"1".equals(str(c, "status"))) {
				return obj("code", "357", "msg", "This coupon is not activated yet");
			}
			if (expired(c)) {
				return obj("code", "002", "msg", "This coupon has expired");
			}
			JsonObject shop = s.find("shops", "id", str(c, "shopId"));
			s.list("myCoupons").add(obj("id", s.newId(), "mobile", str(u, "mobileNo"), "couponId", str(c, "id"),
					"shopId", str(c, "shopId"), "shopName", shop == null ? "" : str(shop, "name"),
					"faceAmount", str(c, "faceAmount"), "consumeAmount", str(c, "consumeAmount"),
					"grantTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "expireTime", str(c, "expireTime"),
					"status", "0"));
			return obj("code", "001", "msg", "", "totalAmount", str(c, "faceAmount"));
		});

		// the community's promotion activities
		s.on(L + "querySpecialActivities.json", req -> {
			JsonArray activities = new JsonArray();
			for (JsonObject a : rows(s, "specialActivities", "communityId", req.get("communityCode", ""))) {
				activities.add(obj("id", str(a, "id"), "name", str(a, "name"), "status", str(a, "status"), "listPic", str(a, "listPic")));
			}
			return obj("code", "001", "msg", "", "activities", activities);
		});

		// one activity: its picture first, then its products, each with the activity's picture, order limit and shop
		s.on(L + "querySpecialActivity.json", req -> {
			JsonObject a = s.find("specialActivities", "id", req.get("activityId", ""));
			if (a == null) {
				return obj("code", "002", "msg", "This activity does not exist");
			}
			JsonArray skus = new JsonArray();
			skus.add(obj("pic", str(a, "pic")));
			for (JsonElement e : a.getAsJsonArray("skus")) {
				JsonObject p = s.find("products", "id", str(e.getAsJsonObject(), "id"));
				if (p != null) {
					JsonObject sku = sku(s, p);
					sku.addProperty("pic", str(e.getAsJsonObject(), "pic"));
					sku.addProperty("orderLimit", str(e.getAsJsonObject(), "orderLimit"));
					JsonObject row = s.find("shops", "id", str(p, "shopId"));
					sku.add("shop", row == null ? null : shop(row));
					skus.add(sku);
				}
			}
			return obj("code", "001", "msg", "", "name", str(a, "name"), "status", str(a, "status"), "skus", skus);
		});

		// an application to open a shop in the community
		s.on(L + "applyOpenShop.json", req -> {
			JsonObject u = s.me(req);
			if (s.find("communities", "id", req.get("communityCode", "")) == null) {
				return obj("code", "002", "msg", "Unknown community");
			}
			s.list("shopApplies").add(obj("id", s.newId(), "applicant", str(u, "mobileNo"),
					"communityCode", req.get("communityCode"), "shopName", req.get("shopName", ""),
					"linkman", req.get("linkman", ""), "mobile", req.get("mobile", ""), "houseName", req.get("houseName", ""),
					"authentication", req.get("authentication", ""), "status", "0"));
			return obj("code", "001", "msg", "Your application has been submitted");
		});
	}

	/**
	 * A product as the app reads it: stockStatus "3" when nothing is in stock, each of its pictures a URL of
	 * this server, without the stand-in's own keys.
	 */
	static JsonObject sku(StubServer s, JsonObject row) {
		JsonObject sku = row.deepCopy();
		sku.addProperty("imgs", str(row, "imgs").replace(",/img/", ",http://" + s.address() + "/img/"));
		sku.remove("shopId");
		sku.remove("catalogId");
		sku.remove("recommend");
		sku.addProperty("stockStatus", "0".equals(str(row, "stock")) ? "3" : "1");
		return sku;
	}

	static boolean hasCatalog(JsonObject category, String catalogId) {
		for (JsonElement e : category.getAsJsonArray("catalogs")) {
			if (str(e.getAsJsonObject(), "id").equals(catalogId)) {
				return true;
			}
		}
		return false;
	}

	/** expireTime (yyyy-MM-dd) is before today. */
	static boolean expired(JsonObject coupon) {
		return str(coupon, "expireTime").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
	}
}
