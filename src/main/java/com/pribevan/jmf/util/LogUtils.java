/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.pribevan.jmf.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
	private static final String TAG = "jmf";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
