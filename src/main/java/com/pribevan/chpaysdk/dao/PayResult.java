/*
 * Parses a payment result string of semicolon-separated key={value} parts. It keeps resultStatus
 * and result and drops any other keys.
 */
package com.pribevan.chpaysdk.dao;

/**
 * 支付宝支付结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus")) {
				// This test comes first because "resultStatus" also starts with "result";
				// reversing the two tests would send it into the result branch.
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text after "key={" up to the last "}", so resultStatus={9000} yields 9000. A
		// part with no closing brace throws StringIndexOutOfBoundsException.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
