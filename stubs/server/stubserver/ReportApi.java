package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.AccountApi.houseDetail;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.rows;
import static stubserver.AccountApi.str;
import static stubserver.MeApi.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * Stand-in endpoints of the repair and complaint reports ("reports": the resident's reports with their
 * status "01" submitted, "02" in hand, "03" done and waiting for a rating, "04" rated, and the
 * communication on each). A report's progress nodes are its row in "flows", as the flow timeline reads
 * them. The kinds come from "matterTypes" (home repair, public repair, suggestion, each with its
 * sub-types), the public places from the community's buildings, "reportUnits" and "reportAreas".
 * Photos are uploaded through appUpload/appUploadFile (MeApi) and named by their file ids. The tips
 * page lists "reportTips".
 */
public class ReportApi {

	static final String P = AccountApi.P;
	static final String M = P + "matter/";
	static final int PAGE = 10;
	static final String[][] STATUS = { { "01", "Submitted" }, { "02", "In hand" }, { "03", "To be rated" }, { "04", "Rated" } };

	public static void register(final StubServer s) {
		// the caller's reports (of one kind and status, "" all), newest first, 10 a page; pageIndex answers
		// the page to ask for next, as the list sends it back unchanged for more
		s.on(M + "listCustomerMatter", req -> {
			JsonObject u = s.me(req);
			JsonArray all = new JsonArray();
			List<JsonObject> mine = rows(s, "reports", "mobileNo", str(u, "mobileNo"));
			mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
			for (JsonObject r : mine) {
				if (str(r, "matterType").startsWith(req.get("matterType", "")) && str(r, "statusCode").startsWith(req.get("statusCode", ""))) {
					all.add(obj("flowInstanceId", r.get("flowInstanceId"), "createTime", str(r, "createTime"), "eventDetail",
							str(r, "eventDetail"), "statusName", str(r, "statusName"), "matterTypeName", str(r, "matterTypeName")));
				}
			}
			int pageIndex = Math.max(req.getInt("pageIndex", 1), 1);
			JsonArray list = page(all, pageIndex, PAGE);
			return ok(obj("matchTotal", list.size(), "pageIndex", list.size() > 0 ? pageIndex + 1 : pageIndex, "total", all.size(),
					"matchList", list));
		});

		// the report kinds with their sub-types
		s.on(M + "getMatterTypes", req -> {
			s.me(req);
			JsonObject answer = ok(obj("matterTypeList", s.list("matterTypes")));
			answer.addProperty("errorMessage", "");
			return answer;
		});

		// the public places of the caller's community: areas, and buildings with their units
		s.on(M + "matterAdressList", req -> {
			JsonObject u = s.me(req);
			JsonArray areas = new JsonArray();
			for (JsonObject a : rows(s, "reportAreas", "communityId", str(u, "communityId"))) {
				areas.add(obj("areaId", str(a, "areaId"), "areaName", str(a, "areaName")));
			}
			JsonArray buildings = new JsonArray();
			for (JsonObject b : rows(s, "buildings", "communityId", str(u, "communityId"))) {
				JsonObject row = obj("buildingId", str(b, "id"), "buildingName", str(b, "name"));
				JsonArray units = new JsonArray();
				for (JsonObject unit : rows(s, "reportUnits", "buildingId", str(b, "id"))) {
					units.add(obj("unitId", str(unit, "unitId"), "unitName", str(unit, "unitName")));
				}
				if (units.size() > 0) {
					row.add("unitList", units);
				}
				buildings.add(row);
			}
			return obj("error", 0, "errorMessage", "", "data", obj("resCode", "0", "resMsg", "", "buildingListName",
					"Buildings", "areaListName", "Public areas", "areaList", areas, "buildingList", buildings));
		});

		// files a report of a known sub-type; the house, unit, building or area it is about becomes its address
		s.on(M + "createMatter", req -> {
			JsonObject u = s.me(req);
			JsonObject type = childType(s, req.get("matterType", ""));
			if (type == null) {
				return ok(obj("resCode", 1, "resMsg", "Choose the kind of report"));
			}
			if (req.get("eventDetail", "").trim().isEmpty()) {
				return ok(obj("resCode", 1, "resMsg", "Describe the problem"));
			}
			String id = s.newId();
			String billsNo = "R" + now().substring(0, 10).replace("-", "") + id;
			JsonObject r = obj("flowInstanceId", Integer.parseInt(id), "billsNo", billsNo, "mobileNo", str(u, "mobileNo"), "matterType",
					req.get("matterType"), "matterTypeName", str(type, "matterTypeName"), "eventDetail", req.get("eventDetail"),
					"createTime", now(), "fileIds", req.get("fileIds", ""), "communicateList", new JsonArray());
			setStatus(r, "01");
			if (req.get("serviceStart") != null) {
				r.addProperty("expireTime", req.get("serviceStart") + " - " + req.get("serviceEnd", ""));
			}
			for (String key : new String[] { "houseId", "buildingId", "unitId", "areaId" }) {
				if (req.get(key) != null) {
					r.addProperty(key, req.get(key));
				}
			}
			s.list("reports").add(r);
			JsonArray nodes = new JsonArray();
			nodes.add(node(u, "Submitted", req.get("eventDetail"), ""));
			s.list("flows").add(obj("flowInstanceId", id, "billsNo", billsNo, "flowNodeList", nodes));
			return ok(obj("resCode", 0, "resMsg", "Report submitted, number " + billsNo));
		});

		// one of the caller's reports
		s.on(M + "viewMatter", req -> {
			JsonObject u = s.me(req);
			JsonObject r = mine(s, u, req.get("flowInstanceId", ""));
			if (r == null) {
				return StubServer.fail("No such report");
			}
			JsonObject flow = s.find("flows", "flowInstanceId", req.get("flowInstanceId"));
			JsonArray nodes = new JsonArray();
			if (flow != null) {
				for (JsonElement e : flow.getAsJsonArray("flowNodeList")) {
					JsonObject n = e.getAsJsonObject();
					nodes.add(obj("complainPerson", str(n, "complainPerson"), "updateTime", str(n, "updateTime"), "handleDesc",
							n.has("handleDesc") ? str(n, "handleDesc") : str(n, "nodeCodeDesc"), "handlePicList",
							pictures(str(n, "fileIds"))));
				}
			}
			JsonObject data = obj("flowInstanceId", r.get("flowInstanceId"), "billsNo", str(r, "billsNo"),
					"matterTypeName", str(r, "matterTypeName"), "expireTime", str(r, "expireTime"), "eventDetail",
					str(r, "eventDetail"), "applyAddr", applyAddr(s, r), "address", address(s, r), "createTime", str(r, "createTime"),
					"statusCode", str(r, "statusCode"), "statusName", str(r, "statusName"),
					"signatureList", r.has("signatureList") ? r.get("signatureList") : JsonNull.INSTANCE,
					"createPicList", pictures(str(r, "fileIds")), "communicateList", r.get("communicateList"), "flowNodeList", nodes);
			return ok(data);
		});

		// the caller's rating of a finished report: stars "01" (5) to "05" (1), text and photos
		s.on(M + "createAppraise", req -> {
			JsonObject u = s.me(req);
			JsonObject r = mine(s, u, req.get("flowInstanceId", ""));
			if (r == null || !"03".equals(str(r, "statusCode"))) {
				return ok(obj("resCode", 1, "resMsg", "This report cannot be rated now"));
			}
			int stars = 6 - Integer.parseInt(req.get("appraiseResult", "01"));
			r.add("appraise", obj("appraiseResult", req.get("appraiseResult", "01"), "appriaseDetail", req.get("appriaseDetail", ""),
					"fileIds", req.get("fileIds", "")));
			setStatus(r, "04");
			JsonObject flow = s.find("flows", "flowInstanceId", req.get("flowInstanceId"));
			if (flow == null) {
				flow = obj("flowInstanceId", req.get("flowInstanceId"), "billsNo", str(r, "billsNo"), "flowNodeList", new JsonArray());
				s.list("flows").add(flow);
			}
			flow.getAsJsonArray("flowNodeList").add(node(u, "Rated",
					stars + (stars == 1 ? " star: " : " stars: ") + req.get("appriaseDetail", ""), req.get("fileIds", "")));
			return ok(obj("resCode", 0, "resMsg", "Thank you"));
		});

		// the caller's reply on one of the reports
		s.on(P + "appMatter/createCommunicate", req -> {
			JsonObject u = s.me(req);
			JsonObject r = mine(s, u, req.get("flowInstanceId", ""));
			if (r == null || req.get("content", "").trim().isEmpty()) {
				return ok(obj("updateResult", 1, "updateDescript", r == null ? "No such report" : "Write a reply first"));
			}
			r.getAsJsonArray("communicateList").add(obj("userId", str(u, "mobileNo"), "userName", str(u, "username"),
					"createdTime", now(), "content", req.get("content"), "picList", JsonNull.INSTANCE));
			return ok(obj("updateResult", 0));
		});

		// what to know before reporting (the web page of the kinds screen): the "reportTips"
		s.on(P + "complain/goViewCustomerMatterTips", req -> {
			s.me(req);
			StringBuilder html = new StringBuilder("<html><head><title>Before you report</title></head><body>");
			for (JsonElement e : s.list("reportTips")) {
				html.append("<p>").append(e.getAsString()).append("</p>");
			}
			return html.append("</body></html>").toString();
		});
	}

	/** The sub-type of that code, or null. */
	static JsonObject childType(StubServer s, String code) {
		for (JsonElement t : s.list("matterTypes")) {
			for (JsonElement c : t.getAsJsonObject().getAsJsonArray("childrenList")) {
				if (str(c.getAsJsonObject(), "matterTypeCode").equals(code)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The caller's report of that id, or null. */
	static JsonObject mine(StubServer s, JsonObject u, String flowInstanceId) {
		JsonObject r = s.find("reports", "flowInstanceId", flowInstanceId);
		return r != null && str(r, "mobileNo").equals(str(u, "mobileNo")) ? r : null;
	}

	static void setStatus(JsonObject r, String code) {
		for (String[] st : STATUS) {
			if (st[0].equals(code)) {
				r.addProperty("statusCode", st[0]);
				r.addProperty("statusName", st[1]);
			}
		}
	}

	/** A progress node by the caller. */
	static JsonObject node(JsonObject u, String name, String handleDesc, String fileIds) {
		return obj("updateTime", now(), "nodeCodeDesc", name, "complainPerson", str(u, "username"), "contactPhone",
				str(u, "mobileNo"), "shortPhone", "", "stayTime", "", "handleDesc", handleDesc, "fileIds", fileIds);
	}

	/** The uploaded pictures of the ids ("a,b"), as served by the upload; a seeded id may be a picture path. */
	static JsonElement pictures(String fileIds) {
		if (fileIds.isEmpty()) {
			return JsonNull.INSTANCE;
		}
		JsonArray list = new JsonArray();
		for (String id : fileIds.split(",")) {
			String url = id.startsWith("/img/") ? id : "/img/upload" + id + ".jpg";
			list.add(obj("bigPicUrl", url, "smallPicUrl", url));
		}
		return list;
	}

	/** The house of a home repair. */
	static String applyAddr(StubServer s, JsonObject r) {
		JsonObject house = s.find("houses", "id", str(r, "houseId"));
		return house == null ? "" : houseDetail(s, house);
	}

	/** The unit, building or area of a public repair. */
	static String address(StubServer s, JsonObject r) {
		JsonObject unit = s.find("reportUnits", "unitId", str(r, "unitId"));
		JsonObject building = s.find("buildings", "id", unit != null ? str(unit, "buildingId") : str(r, "buildingId"));
		JsonObject area = s.find("reportAreas", "areaId", str(r, "areaId"));
		if (area != null) {
			return str(area, "areaName");
		}
		return (building == null ? "" : str(building, "name")) + (unit == null ? "" : "-" + str(unit, "unitName"));
	}
}
