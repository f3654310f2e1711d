/*
 * Formats a yuan amount string with DecimalFormat to exactly two decimals; input that
 * Double.parseDouble rejects throws NumberFormatException.
 */
package com.buybal.framework.utils;

import java.text.DecimalFormat;

public class AmountUtils {

	/** 元金额格式化为两位小数，不足1元时没有前导0（如 0.5 -> ".50"） **/
	public static String splitamt(String amt) {
		return new DecimalFormat("#.00").format(Double.parseDouble(amt));
	}
}
