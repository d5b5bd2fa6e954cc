/*
 * Splits Alipay's raw result string into resultStatus, result and memo by finding each key in
 * key={value} form, with pairs separated by ";". A missing key or a null input leaves that field
 * null.
 */
package com.meltenex.warmhome.alipay;

/**
 * 支付宝支付结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * 取 key={value} 中的value,没有为null
	 */
	private static String getValue(String raw, String key) {
		if (raw == null) {
			return null;
		}
		String prefix = key + "={";
		int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
		if (start == 0 && !raw.startsWith(prefix)) {
			return null;
		}
		start += prefix.length();
		// A value ends at the next "};"; the last pair falls back to the final "}". For example,
		// in "a={1};b={2}" key b starts at 9, no "};" follows, and the final "}" is at 10, which
		// gives "2".
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf("}");
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
