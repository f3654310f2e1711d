package com.buybal.framework.handler;

import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * 全局异常处理：关闭已打开的界面并重新启动指定界面
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();

	private Application application;
	private List<Activity> activityList;
	private Class<?> restartActivity;

	public CrashHandler(Application application, List<Activity> activityList, Class<?> restartActivity) {
		this.application = application;
		this.activityList = activityList;
		this.restartActivity = restartActivity;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "程序异常退出", ex);
		for (Activity activity : activityList) {
			activity.finish();
		}
		Intent intent = new Intent(application, restartActivity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}
}
