package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.AccountApi.page;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the home page's information screens: notices, news with
 * praise and favourites, community activities, life services and their yellow pages, dictionaries,
 * a report's flow, and the web pages the notices, news and activities link to.
 */
public class HomeApi {

	static final String P = AccountApi.P;
	static final int PAGE = 10;

	public static void register(final StubServer s) {
		// notices of the caller's community, newest first, 15 a time: newer than refreshTime, or older than moreTime
		s.on(P + "communitybulletin/findSelfCommunityBulletin", req -> {
			JsonObject u = s.me(req);
			List<JsonObject> all = rows(s, "notices", "communityId", str(u, "communityId"));
			all.sort((a, b) -> str(b, "sendTime").compareTo(str(a, "sendTime")));
			String refreshTime = req.get("refreshTime", "");
			String moreTime = req.get("moreTime", "");
			boolean older = !moreTime.isEmpty();
			JsonArray list = new JsonArray();
			boolean more = false;
			for (JsonObject n : all) {
				String t = str(n, "sendTime");
				if (older ? t.compareTo(moreTime) < 0 : t.compareTo(refreshTime) > 0) {
					if (list.size() == 15) {
						more = true;
						break;
					}
					list.add(obj("communityBulletinId", str(n, "id"), "title", str(n, "title"),
							"url", pageUrl(s, "notice", str(n, "id")) + "?mobile={mobile}", "importantLevelCode", str(n, "importantLevelCode"),
							"sendTime", t, "introduction", str(n, "content"), "readFlag", "N"));
				}
			}
			JsonObject data = obj("matchTotal", list.size(), "moreTime", more ? str(list.get(14).getAsJsonObject(), "sendTime") : "");
			if (!older) {
				data.addProperty("refreshTime", all.isEmpty() ? refreshTime : str(all.get(0), "sendTime"));
			}
			data.add("matchList", list);
			return ok(data);
		});

		// a dictionary (e.g. 10017 the news categories) when the caller's version is not the newest
		s.on(P + "dictionary/refresh", req -> {
			JsonObject dic = s.find("dictionaries", "dataType", req.get("dataType", ""));
			if (dic == null) {
				return ok(obj("isNew", 0, "versionNo", 0));
			}
			boolean isNew = !str(dic, "versionNo").equals(req.get("versionNo", ""));
			JsonObject data = obj("isNew", isNew ? 1 : 0, "versionNo", dic.get("versionNo").getAsInt());
			if (isNew) {
				data.add("newDataList", dic.get("list"));
			}
			return ok(data);
		});

		// the community's news of one category ("" all), 10 a page, with the caller's praise and favourite
		s.on(P + "communitynews/findCommunityNewsList", req -> {
			JsonObject u = s.me(req);
			JsonArray all = new JsonArray();
			for (JsonObject n : rows(s, "news", "communityId", str(u, "communityId"))) {
				if (req.get("sortCode", "").isEmpty() || str(n, "sortCode").equals(req.get("sortCode"))) {
					JsonObject row = obj("communityNewsId", str(n, "communityNewsId"), "title", str(n, "title"),
							"url", pageUrl(s, "news", str(n, "communityNewsId")), "summary", str(n, "summary"),
							"publishTime", str(n, "publishTime"), "isTop", str(n, "isTop"), "topTime", str(n, "topTime"),
							"picUrl", str(n, "picUrl"), "showHits", str(n, "showHits"), "praise", str(n, "praise"),
							"isPraise", mine(s, "newsPraises", u, str(n, "communityNewsId")) == null ? "N" : "Y",
							"isFavourite", mine(s, "newsFavourites", u, str(n, "communityNewsId")) == null ? "N" : "Y");
					all.add(row);
				}
			}
			return ok(paged(all, req.getInt("pageIndex", 1)));
		});

		// praise a story once
		s.on(P + "communitynews/addCommunityNewsBizModulePraise", req -> {
			JsonObject u = s.me(req);
			JsonObject n = s.find("news", "communityNewsId", req.get("communityNewsId", ""));
			if (n == null || mine(s, "newsPraises", u, str(n, "communityNewsId")) != null) {
				return ok(obj("updateResult", 1, "updateDescript", n == null ? "No such story" : "Already praised"));
			}
			s.list("newsPraises").add(obj("mobileNo", str(u, "mobileNo"), "communityNewsId", str(n, "communityNewsId")));
			n.addProperty("praise", String.valueOf(Integer.parseInt(str(n, "praise").isEmpty() ? "0" : str(n, "praise")) + 1));
			return ok(obj("updateResult", 0));
		});

		// keep a story among the caller's favourites, and remove it
		s.on(P + "communitynews/addCommunityNewsUserFavourite", req -> {
			JsonObject u = s.me(req);
			String id = req.get("communityNewsId", "");
			if (s.find("news", "communityNewsId", id) == null) {
				return ok(obj("updateResult", 1, "updateDescript", "No such story"));
			}
			if (mine(s, "newsFavourites", u, id) == null) {
				s.list("newsFavourites").add(obj("mobileNo", str(u, "mobileNo"), "communityNewsId", id));
			}
			return ok(obj("updateResult", 0));
		});
		s.on(P + "communitynews/deleteUserFavourite", req -> {
			JsonObject u = s.me(req);
			s.list("newsFavourites").remove(mine(s, "newsFavourites", u, req.get("communityNewsId", "")));
			return ok(obj("updateResult", 0));
		});

		// the community's activities, 10 a page
		s.on(P + "activity/findActivityList", req -> {
			JsonObject u = s.me(req);
			JsonArray all = new JsonArray();
			for (JsonObject a : rows(s, "activities", "communityId", str(u, "communityId"))) {
				JsonObject row = a.deepCopy();
				row.remove("communityId");
				row.addProperty("detailUrl", pageUrl(s, "activity", str(a, "activityId")));
				all.add(row);
			}
			return ok(paged(all, req.getInt("pageIndex", 1)));
		});

		// life service types (version "1"); whole list only for a caller without this version
		s.on(P + "appconfig/findMoreModuleList", req -> {
			JsonObject u = s.me(req);
			boolean isNew = !"1".equals(req.get("versionNo", ""));
			JsonArray list = new JsonArray();
			for (JsonObject t : rows(s, "serviceTypes", "communityId", str(u, "communityId"))) {
				JsonObject row = t.deepCopy();
				row.remove("communityId");
				list.add(row);
			}
			return ok(obj("isNew", isNew ? "1" : "0", "versionNo", "1", "settingLevel", req.get("settingLevel", "03"),
					"dataList", isNew ? list : new JsonArray()));
		});

		// yellow pages of one service, 10 a page
		s.on(P + "appconfig/findSelfYelloPageList", req -> {
			s.me(req);
			JsonArray all = new JsonArray();
			for (JsonObject y : rows(s, "yellowPages", "sortId", req.get("sortId", ""))) {
				all.add(y);
			}
			return ok(paged(all, req.getInt("pageIndex", 1)));
		});

		// one call to a yellow page number: counted and recorded (always 200: the app sends it without a handler)
		s.on(P + "appconfig/phoneDialOut", req -> {
			JsonObject u = s.user(req) == null ? new JsonObject() : s.user(req);
			JsonObject y = s.find("yellowPages", "yellowPageId", req.get("yellowPageId", ""));
			if (y == null) {
				return StubServer.fail("No such yellow page");
			}
			y.addProperty("dialCount", String.valueOf(Integer.parseInt(str(y, "dialCount").isEmpty() ? "0" : str(y, "dialCount")) + 1));
			s.list("dials").add(obj("mobileNo", str(u, "mobileNo"), "yellowPageId", str(y, "yellowPageId"),
					"dialTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return ok(obj("updateResult", 0));
		});

		// the nodes a report went through
		s.on(P + "matter/viewFlowDetail", req -> {
			s.me(req);
			JsonObject flow = s.find("flows", "flowInstanceId", req.get("flowInstanceId", ""));
			if (flow == null) {
				return StubServer.fail("No such report");
			}
			return ok(obj("billsNo", str(flow, "billsNo"), "flowNodeList", flow.get("flowNodeList")));
		});

		// the web pages the notices, news and activities link to
		for (String[] kind : new String[][] { { "notices", "id", "notice" }, { "news", "communityNewsId", "news" },
				{ "activities", "activityId", "activity" } }) {
			for (JsonElement e : s.list(kind[0])) {
				final JsonObject row = e.getAsJsonObject();
				s.on("/page/" + kind[2] + "/" + str(row, kind[1]), req -> "<html><head><title>" + str(row, "title")
						+ "</title></head><body><h1>" + str(row, "title") + "</h1><p>" + str(row, "content") + "</p></body></html>");
			}
		}
	}

	/** The URL of a page this server serves. */
	static String pageUrl(StubServer s, String kind, String id) {
		return "http://" + s.address() + "/page/" + kind + "/" + id;
	}

	/** The caller's row under key for the story, or null. */
	static JsonObject mine(StubServer s, String key, JsonObject u, String newsId) {
		for (JsonObject r : rows(s, key, "mobileNo", str(u, "mobileNo"))) {
			if (str(r, "communityNewsId").equals(newsId)) {
				return r;
			}
		}
		return null;
	}

	/** {matchTotal, totalPage, matchList: page pageIndex} of the rows. */
	static JsonObject paged(JsonArray all, int pageIndex) {
		JsonArray list = page(all, pageIndex, PAGE);
		return obj("matchTotal", all.size(), "totalPage", (all.size() + PAGE - 1) / PAGE, "matchList", list);
	}
}
