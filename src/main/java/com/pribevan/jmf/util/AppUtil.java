/*
 * Reads the installed version name from the package manager; a failed lookup is printed and
 * returns an empty string rather than null.
 */
package com.pribevan.jmf.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 应用信息工具类
 */
public class AppUtil {

	/**
	 * 当前版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
