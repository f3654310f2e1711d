/*
 * Builds a string of length random decimal digits, each 0–9 from a new Random; a length of zero or
 * less gives an empty string.
 */
package com.pribevan.jmf.util;

import java.util.Random;

/**
 * 通用工具类
 */
public class Utils {

	/**
	 * 指定位数的随机数字串
	 */
	public static String getRandomNumberString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
