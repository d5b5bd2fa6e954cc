/*
 * Turns a server response and its module configuration into app-side structures. parser reads the
 * response envelope: it records code and msg and, when code is "001", stores the whole response
 * re-serialized as text under "data". parser2 and parser3 each take a JSON string, re-parse it and
 * read its top-level moduleGroups array. parser2 flattens every module of the first group coded
 * "1" into one list of ModuleSettingsModel. parser3 keeps the type-group level of the first group
 * coded "2", giving one map per type group. Each method returns null when a JSONException is
 * thrown.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.model.ModuleSettingsModel;
import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleSettingsParser implements MyParser {

	@Override
	public Map<String, Object> parser(JSONObject json) {
		Map<String, Object> rMap = null;
		try {
			// A missing or null code leaves rMap null, so the caller gets null rather than an
			// empty map.
			if (!json.isNull("code")) {
				String code = json.getString("code");
				rMap = new HashMap<String, Object>();
				rMap.put("code", code);
				// msg is read with getString, so a response that has a code but no msg throws, and
				// the catch turns the result into null.
				rMap.put("msg", json.getString("msg"));
				if ("001".equals(code)) {
					// The full response text is stored, not a sub-object, so whoever reads it must
					// find moduleGroups at the top level.
					rMap.put("data", json.toString());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}

		return rMap;
	}

	public ArrayList<ModuleSettingsModel> parser2(String stringData) {
		try {
			JSONObject json = new JSONObject(stringData);
			ArrayList<ModuleSettingsModel> list = new ArrayList<ModuleSettingsModel>();
			// Without moduleGroups the method returns an empty list, not null.
			if (!json.isNull("moduleGroups")) {
				JSONArray moduleGroups = json.getJSONArray("moduleGroups");

				// only the first group with code "1" is used
				for (int i = 0; i < moduleGroups.length(); i++) {
					JSONObject moduleGroup = moduleGroups.getJSONObject(i);
					// optString yields "" for a missing code, which never equals "1", so such
					// groups are skipped.
					String code = moduleGroup.optString("code");
					if (!"1".equals(code)) {
						continue;
					}
					// getJSONArray throws if a matching group lacks moduleTypeGroups, or a type
					// group lacks modules; the catch then returns null and drops any models
					// already built.
					JSONArray moduleTypeGroups = moduleGroup
							.getJSONArray("moduleTypeGroups");
					for (int i3 = 0; i3 < moduleTypeGroups.length(); i3++) {
						JSONObject jsonObject1 = moduleTypeGroups
								.getJSONObject(i3);
						JSONArray modules = jsonObject1.getJSONArray("modules");

						for (int i4 = 0; i4 < modules.length(); i4++) {
							JSONObject jsonObject2 = modules.getJSONObject(i4);
							ModuleSettingsModel model = new ModuleSettingsModel();
							// Model fields use optString, so a missing key becomes "" on the model
							// instead of failing the parse.
							model.setForwardParams(jsonObject2
									.optString("forwardParam"));
							model.setForwardUrl(jsonObject2
									.optString("forwardUrl"));
							model.setForwardType(jsonObject2
									.optString("forwardType"));
							model.setIcon(jsonObject2.optString("icon"));
							model.setName(jsonObject2.optString("name"));
							list.add(model);
						}
					}
					// Stops after the first matching group: for groups coded "2", "1", "1" only
					// the second entry's modules are returned.
					break;
				}

			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<HashMap<String, Object>> parser3(String stringData) {
		try {
			JSONObject json = new JSONObject(stringData);

			List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			if (!json.isNull("moduleGroups")) {
				JSONArray moduleGroups = json.getJSONArray("moduleGroups");
				// 遍历moduleGroups
				for (int i = 0; i < moduleGroups.length(); i++) {
					JSONObject moduleGroup = moduleGroups.getJSONObject(i);
					String code = moduleGroup.optString("code");
					// A mirror of parser2's filter, but it selects the group coded "2".
					if (!"2".equals(code)) {
						continue;
					}

					// 遍历moduleTypeGroups
					JSONArray moduleTypeGroups = moduleGroup
							.getJSONArray("moduleTypeGroups");
					for (int i3 = 0; i3 < moduleTypeGroups.length(); i3++) {
						JSONObject jsonObject1 = moduleTypeGroups
								.getJSONObject(i3);

						HashMap<String, Object> map = new HashMap<String, Object>();
						List<ModuleSettingsModel> listSub = new ArrayList<ModuleSettingsModel>();

						// opt keeps the raw JSON value type, such as a number or string, and
						// yields null for a missing key, unlike optString.
						map.put("code", jsonObject1.opt("code"));
						map.put("name", jsonObject1.opt("name"));

						JSONArray modules = jsonObject1.getJSONArray("modules");
						for (int i4 = 0; i4 < modules.length(); i4++) {
							JSONObject jsonObject2 = modules.getJSONObject(i4);
							ModuleSettingsModel model = new ModuleSettingsModel();
							model.setForwardParams(jsonObject2
									.optString("forwardParam"));
							model.setForwardUrl(jsonObject2
									.optString("forwardUrl"));
							model.setForwardType(jsonObject2
									.optString("forwardType"));
							model.setIcon(jsonObject2.optString("icon"));
							model.setName(jsonObject2.optString("name"));
							listSub.add(model);
						}

						// Each map ends up with "code", "name" and "dataSub", the list of models
						// for that type group, in the array's order.
						map.put("dataSub", listSub);
						list.add(map);
					}
					// As in parser2, only the first group coded "2" is read.
					break;
				}

			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

}
