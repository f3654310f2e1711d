/*
 * Static checks for mobile and 18-digit ID numbers, plus a fen-to-yuan formatter.
 */
package com.buybal.framework.utils;

import java.math.BigDecimal;

public class StringUtil {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 手机号：1开头的11位数字 **/
	public static boolean isMobleNumber(String s) {
		// matches requires the whole string to fit, so surrounding spaces fail; null throws.
		return s.matches("1\\d{10}");
	}

	public static boolean isPhoneNumber(String s) {
		return isMobleNumber(s);
	}

	/** 18位身份证号，校验位按 ISO 7064 MOD 11-2 **/
	public static boolean isId(String s) {
		// Only an uppercase X passes as the last character.
		if (!s.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum mod 11 picks the expected check character; for example, a remainder of
		// 2 selects 'X'.
		return "10X98765432".charAt(sum % 11) == s.charAt(17);
	}

	/** 分转元，保留两位小数 **/
	public static String parseAmountLong2Str(long amt) {
		// Scale 2 moves the decimal point two places: 12345 gives "123.45", 5 gives "0.05" and -5
		// gives "-0.05".
		return BigDecimal.valueOf(amt, 2).toPlainString();
	}
}
