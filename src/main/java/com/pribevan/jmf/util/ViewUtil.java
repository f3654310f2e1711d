/*
 * Static view helpers: a one-second repeated-click guard whose last accepted click time lives in
 * static state shared by every caller, and a screenshot of the activity's decor view taken from
 * its drawing cache.
 */
package com.pribevan.jmf.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

/**
 * View工具类
 */
public class ViewUtil {
	private static long lastClickTime;

	/**
	 * 防止重复点击：距上次有效点击不到1秒时返回true
	 */
	public static synchronized boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;
		// 第一次点击不算快速点击
		if (lastClickTime != 0 && timeD < 1000) {
			return true;
		}
		// Only accepted clicks move the time forward, so a run of fast taps does not keep
		// stretching the one-second window.
		lastClickTime = time;
		return false;
	}

	/**
	 * 截取当前界面，界面还没有布局时返回null
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
}
