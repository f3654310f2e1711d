/*
 * Returns the path of an images folder under the app cache directory, creating it when it is
 * missing.
 */
package com.pribevan.jmf.util;

import android.content.Context;

import java.io.File;

/**
 * 文件路径工具类
 */
public class LibIOUtil {

	/**
	 * 图片缓存目录
	 */
	public static String getImagePath(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getPath();
	}
}
