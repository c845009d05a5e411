package com.obnovan.alipay;

import android.text.TextUtils;

/**
 * Alipay result string: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private static final String[] KEYS = {"resultStatus", "result", "memo"};
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	/**
	 * The text between "key={" and the "}" that ends the part, i.e. the "}" just before the next
	 * ";otherKey={" or the end of the string. A value may itself contain braces or ';'.
	 */
	private static String getValue(String raw, String key) {
		int start = raw.startsWith(key + "={") ? 0 : raw.indexOf(";" + key + "={");
		if (start < 0) {
			return null;
		}
		start = raw.indexOf("={", start) + 2;
		int end = raw.length();
		for (String other : KEYS) {
			int next = raw.indexOf(";" + other + "={", start);
			if (next >= 0 && next < end) {
				end = next;
			}
		}
		String value = raw.substring(start, end);
		return value.endsWith("}") ? value.substring(0, value.length() - 1) : value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
