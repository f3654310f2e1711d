/*
 * Checks that a string of ASCII digits passes the Luhn check, doubling every second digit counted
 * leftwards from the rightmost one.
 */
package com.pribevan.jmf.util;

/**
 * 格式校验工具类
 */
public class TypeUtil {

	/**
	 * 校验银行卡号的校验位（Luhn算法）
	 */
	public static boolean yzBankid(String bankId) {
		if (!bankId.matches("\\d+")) {
			return false;
		}
		int sum = 0;
		// 从最后一位（校验位）往前，偶数位乘2，大于9减9
		for (int i = bankId.length() - 1, j = 0; i >= 0; i--, j++) {
			int k = bankId.charAt(i) - '0';
			if (j % 2 == 1) {
				k = k * 2;
				if (k > 9) {
					k = k - 9;
				}
			}
			sum += k;
		}
		// For example, "18" is read from the right: 8 + (1 × 2) = 10, and 10 % 10 == 0, so it
		// passes.
		return sum % 10 == 0;
	}
}
