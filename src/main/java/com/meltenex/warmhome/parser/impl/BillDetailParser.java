/*
 * Flattens a bill-detail JSON response into a map of strings and nested lists. It reads the
 * top-level "error" code first and fills the bill fields only when that code is 0 and "hasResult"
 * is not "0". Each entry of "termFeeList" becomes a map, and any per-item fees under it become a
 * nested list stored under "data". Missing string fields are stored as empty strings rather than
 * causing an exception.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillDetailParser implements MyParser{

	@Override
	public Map<String, Object> parser(JSONObject json) {
		HashMap<String, Object> rMap = new HashMap<String, Object>();
		// optInt yields 0 when "error" is absent or not numeric, so a response with no error field
		// is treated as success.
		int errorCode = json.optInt("error");
		// The code is stored as a string, e.g. 0 becomes "0", so callers compare against string
		// values.
		rMap.put("errorCode", errorCode+ "");

		if(errorCode == 0) {
			JSONObject data = json.optJSONObject("data");
			String hasResult = data.optString("hasResult");
			rMap.put("hasResult", hasResult);
			// Any value other than "0", including the empty string optString returns for a missing
			// key, counts as having a result.
			if(!"0".equals(hasResult)){
				// isNull is true for both a missing key and an explicit JSON null, and in either
				// case a real null is stored instead of an empty string.
				if(data.isNull("prestore")) {
					rMap.put("prestore", null);
				} else {
					rMap.put("prestore", data.optString("prestore"));
				}

				rMap.put("receivableCount", data.optString("receivableCount"));
				rMap.put("termBeforeDesc", data.optString("termBeforeDesc"));
				rMap.put("termBeforeMoney", data.optString("termBeforeMoney"));

				JSONArray termFeeArray = data.optJSONArray("termFeeList");

				List<HashMap<String, Object>> termFeeList = new ArrayList<HashMap<String, Object>>();

				// A missing or non-array "termFeeList" skips the loop and leaves an empty list
				// under "data".
				for (int i = 0; termFeeArray != null && i < termFeeArray.length(); i++) {

					HashMap<String, Object> termFeeMap = new HashMap<String, Object>();

					JSONObject termFeeOB = termFeeArray.optJSONObject(i);

					// Every term entry gets the fixed type "0".
					termFeeMap.put("type", "0");
					termFeeMap.put("month", termFeeOB.optString("month"));
					termFeeMap.put("status", termFeeOB.optString("status"));
					termFeeMap.put("feeTotal", termFeeOB.optString("feeTotal"));
					termFeeMap.put("notPayTotal", termFeeOB.optString("notPayTotal"));
					// A term with no fee items is added without any "data" key, so callers must
					// handle its absence.
					if(termFeeOB.isNull("feeItemList")) {

						termFeeList.add(termFeeMap);

					} else {

						JSONArray feeItemArray = termFeeOB.optJSONArray("feeItemList");

						List<HashMap<String, String>> feeItemList = new ArrayList<HashMap<String,String>>();

						// Each fee item becomes a string-only map, kept in the same order as the
						// response array.
						for (int j = 0; j < feeItemArray.length(); j++) {

							HashMap<String, String> feeItemMap = new HashMap<String, String>();

							JSONObject feeItemOB = feeItemArray.optJSONObject(j);

							feeItemMap.put("feeItem", feeItemOB.optString("feeItem"));
							feeItemMap.put("value", feeItemOB.optString("value"));
							feeItemMap.put("feeItemStatus", feeItemOB.optString("feeItemStatus"));

							feeItemList.add(feeItemMap);
						}

						termFeeMap.put("data", feeItemList);

						termFeeList.add(termFeeMap);
					}

				}
				rMap.put("data", termFeeList);
			}
		}
		return rMap;
	}

}
